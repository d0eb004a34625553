package app.feed;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * ComposableLambda wrappers built once at class load. Most wrap a ComposeLambdas variant;
 * navLambdaQ and navLambdaR wrap ButtonLabels values.
 */
public abstract class MenuLambdas {
    public static final ComposableLambda addTimelineButtonLambda;
    public static final ComposableLambda composePostLambda;
    public static final ComposableLambda iconLambda;
    public static final ComposableLambda logOutLambda;
    public static final ComposableLambda moreLambda;
    public static final ComposableLambda navLambdaQ;
    public static final ComposableLambda navLambdaR;
    public static final ComposableLambda filterTabLambda;
    public static final ComposableLambda refreshLambda;
    public static final ComposableLambda searchLambda;
    public static final ComposableLambda settingsLambda;
    public static final ComposableLambda tryAgainLambda;
    public static final ComposableLambda fastSmLambda;

    static {
        // No field here reads another, so the order of these lines does not matter.
        fastSmLambda = new ComposableLambdaImpl(-1965694060, false, ComposeLambdas.fastSm);
        refreshLambda = new ComposableLambdaImpl(-1780634202, false, ComposeLambdas.refresh);
        moreLambda = new ComposableLambdaImpl(199182173, false, ComposeLambdas.moreIcon);
        filterTabLambda = new ComposableLambdaImpl(367469470, false, ComposeLambdas.filterTab);
        searchLambda = new ComposableLambdaImpl(-984095673, false, ComposeLambdas.search);
        addTimelineButtonLambda = new ComposableLambdaImpl(-671989466, false, ComposeLambdas.addTimelineButton);
        settingsLambda = new ComposableLambdaImpl(-359883259, false, ComposeLambdas.settings);
        composePostLambda = new ComposableLambdaImpl(1813309671, false, ComposeLambdas.composePost);
        navLambdaR = new ComposableLambdaImpl(46929281, false, ButtonLabels.LOG_OUT);
        navLambdaQ = new ComposableLambdaImpl(1363695039, false, ButtonLabels.CANCEL_THIRD);
        logOutLambda = new ComposableLambdaImpl(-945481254, false, ComposeLambdas.logOut);
        iconLambda = new ComposableLambdaImpl(1474522366, false, ComposeLambdas.iconSpacer);
        tryAgainLambda = new ComposableLambdaImpl(-1251564373, false, ComposeLambdas.tryAgain);
    }
}
