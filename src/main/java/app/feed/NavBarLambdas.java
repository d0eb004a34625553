package app.feed;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Each field is created once at class load. ClientComposable variant 0 passes navLambdaA as the
 * popup content.
 */
public abstract class NavBarLambdas {
    public static final ComposableLambda navLambdaA;
    public static final ComposableLambda navLambdaB;
    public static final ComposableLambda navLambdaC;
    public static final ComposableLambda filterTimelineLambda;
    public static final ComposableLambda searchTextLambda;

    static {
        navLambdaA = new ComposableLambdaImpl(-389380342, false, ButtonLabels.APPLY);
        navLambdaB = new ComposableLambdaImpl(-1103029200, false, ButtonLabels.CLEAR);
        navLambdaC = new ComposableLambdaImpl(1427351271, false, ButtonLabels.CANCEL_SECOND);
        filterTimelineLambda = new ComposableLambdaImpl(81905361, false, ComposeLambdas.filterTimeline);
        searchTextLambda = new ComposableLambdaImpl(557341730, false, ComposeLambdas.searchText);
    }
}
