/*
 * Holds seven static ComposableLambda wrappers: the "Add timeline" text, the Add and Cancel button
 * labels, and the hashtag, two instance and handle prompt texts.
 */
package app.feed;

import composable.ComposableLambda;

public abstract class TabLambdas {
    public static final ComposableLambda addTimelineLambda;
    public static final ComposableLambda addLabelLambda;
    public static final ComposableLambda hashtagLambda;
    public static final ComposableLambda handleLambda;
    public static final ComposableLambda instanceLambda;
    public static final ComposableLambda mastodonLambda;
    public static final ComposableLambda cancelLabelLambda;

    static {
        addLabelLambda = new ComposableLambda(false, -808268403, ButtonLabels.ADD);
        cancelLabelLambda = new ComposableLambda(false, -964248945, ButtonLabels.CANCEL);
        // Wraps variant 1 of ComposeLambdas, not addTimelineButton, although both draw the same
        // text.
        addTimelineLambda = new ComposableLambda(false, 1125726100, ComposeLambdas.addTimeline);
        hashtagLambda = new ComposableLambda(false, 769088741, ComposeLambdas.hashtag);
        instanceLambda = new ComposableLambda(false, 1214626052, ComposeLambdas.instance);
        mastodonLambda = new ComposableLambda(false, 1660163363, ComposeLambdas.instanceMastodon);
        handleLambda = new ComposableLambda(false, 267569498, ComposeLambdas.handle);
    }
}
