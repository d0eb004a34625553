/*
 * Collects the thirteen ComposableLambda wrappers drawn in menus and dialogs, each built with
 * false and a fixed int key around one composable body. The fields are static final, so every
 * reader shares one wrapper instance per field.
 */
package app.feed;

import composable.ComposableLambda;

/**
 * ComposableLambda wrappers built once at class load. Most wrap a ComposeLambdas variant;
 * cancelLabelLambda and logOutLabelLambda wrap ButtonLabels values.
 */
public abstract class MenuLambdas {
    public static final ComposableLambda addTimelineButtonLambda;
    public static final ComposableLambda composePostLambda;
    public static final ComposableLambda closeIconLambda;
    public static final ComposableLambda logOutLambda;
    public static final ComposableLambda moreLambda;
    public static final ComposableLambda cancelLabelLambda;
    public static final ComposableLambda logOutLabelLambda;
    public static final ComposableLambda filterTabLambda;
    public static final ComposableLambda refreshLambda;
    public static final ComposableLambda searchLambda;
    public static final ComposableLambda settingsLambda;
    public static final ComposableLambda tryAgainLambda;
    public static final ComposableLambda fastSmLambda;

    static {
        fastSmLambda = new ComposableLambda(false, -1965694060, ComposeLambdas.fastSm);
        refreshLambda = new ComposableLambda(false, -1780634202, ComposeLambdas.refresh);
        moreLambda = new ComposableLambda(false, 199182173, ComposeLambdas.moreIcon);
        filterTabLambda = new ComposableLambda(false, 367469470, ComposeLambdas.filterTab);
        searchLambda = new ComposableLambda(false, -984095673, ComposeLambdas.search);
        addTimelineButtonLambda = new ComposableLambda(false, -671989466, ComposeLambdas.addTimelineButton);
        settingsLambda = new ComposableLambda(false, -359883259, ComposeLambdas.settings);
        composePostLambda = new ComposableLambda(false, 1813309671, ComposeLambdas.composePost);
        // Wraps a ButtonLabels value. logOutLambda below wraps the "Log out?" text from
        // ComposeLambdas instead; they are separate wrappers with separate keys.
        logOutLabelLambda = new ComposableLambda(false, 46929281, ButtonLabels.LOG_OUT);
        // Uses ButtonLabels.CANCEL_THIRD, whereas TabLambdas wraps ButtonLabels.CANCEL.
        cancelLabelLambda = new ComposableLambda(false, 1363695039, ButtonLabels.CANCEL_THIRD);
        logOutLambda = new ComposableLambda(false, -945481254, ComposeLambdas.logOut);
        closeIconLambda = new ComposableLambda(false, 1474522366, ComposeLambdas.closeIcon);
        tryAgainLambda = new ComposableLambda(false, -1251564373, ComposeLambdas.tryAgain);
    }
}
