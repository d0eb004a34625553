package app.feed;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Each field wraps one label-drawing function in a ComposableLambda, created once at class load.
 */
public abstract class TabLambdas {
    public static final ComposableLambda addTimelineLambda;
    public static final ComposableLambda firstTabLambda;
    public static final ComposableLambda hashtagLambda;
    public static final ComposableLambda handleLambda;
    public static final ComposableLambda instanceLambda;
    public static final ComposableLambda mastodonLambda;
    public static final ComposableLambda secondTabLambda;

    static {
        firstTabLambda = new ComposableLambdaImpl(-808268403, false, ButtonLabels.ADD);
        secondTabLambda = new ComposableLambdaImpl(-964248945, false, ButtonLabels.CANCEL);
        // Reading a ComposeLambdas field here runs that class's static initializer first, so these
        // values are never null.
        addTimelineLambda = new ComposableLambdaImpl(1125726100, false, ComposeLambdas.addTimeline);
        hashtagLambda = new ComposableLambdaImpl(769088741, false, ComposeLambdas.hashtag);
        instanceLambda = new ComposableLambdaImpl(1214626052, false, ComposeLambdas.instance);
        mastodonLambda = new ComposableLambdaImpl(1660163363, false, ComposeLambdas.instanceMastodon);
        handleLambda = new ComposableLambdaImpl(267569498, false, ComposeLambdas.handle);
    }
}
