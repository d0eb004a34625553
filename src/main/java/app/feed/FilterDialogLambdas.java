/*
 * Keeps five shared ComposableLambda wrappers, built in the static block: three wrap ButtonLabels
 * bodies (APPLY, CLEAR and CANCEL_SECOND) and two wrap ComposeLambdas bodies (filterTimeline and
 * searchText).
 */
package app.feed;

import composable.ComposableLambda;

/**
 * Each field is created once at class load. ClientComposable variant 0 passes applyLabelLambda as the
 * popup content.
 */
public abstract class FilterDialogLambdas {
    public static final ComposableLambda applyLabelLambda;
    public static final ComposableLambda clearLabelLambda;
    public static final ComposableLambda cancelLabelLambda;
    public static final ComposableLambda filterTimelineLambda;
    public static final ComposableLambda searchTextLambda;

    static {
        // Each wrapper is given its ButtonLabels or ComposeLambdas body when this class loads, so
        // those bodies must already be set by then.
        applyLabelLambda = new ComposableLambda(false, -389380342, ButtonLabels.APPLY);
        clearLabelLambda = new ComposableLambda(false, -1103029200, ButtonLabels.CLEAR);
        cancelLabelLambda = new ComposableLambda(false, 1427351271, ButtonLabels.CANCEL_SECOND);
        filterTimelineLambda = new ComposableLambda(false, 81905361, ComposeLambdas.filterTimeline);
        searchTextLambda = new ComposableLambda(false, 557341730, ComposeLambdas.searchText);
    }
}
