package app.feed;

import composable.ComposableLambda;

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
        navLambdaA = new ComposableLambda(false, -389380342, ButtonLabels.APPLY);
        navLambdaB = new ComposableLambda(false, -1103029200, ButtonLabels.CLEAR);
        navLambdaC = new ComposableLambda(false, 1427351271, ButtonLabels.CANCEL_SECOND);
        filterTimelineLambda = new ComposableLambda(false, 81905361, ComposeLambdas.filterTimeline);
        searchTextLambda = new ComposableLambda(false, 557341730, ComposeLambdas.searchText);
    }
}
