package app.feed;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class AuthCoordinator {
    public static final ComposableLambda addAccountLambda;

    static {
        // Built once at class load and shared by every use of the add-account label.
        addAccountLambda = new ComposableLambdaImpl(-548723987, false, ComposeLambdas.addAccount);
    }
}
