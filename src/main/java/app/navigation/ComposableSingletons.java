package app.navigation;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/** Holds a shared composable lambda instance for the {@code app.navigation} package. */
public abstract class ComposableSingletons {
    /**
     * Created once when the class loads and shared by every user.
     */
    public static final ComposableLambdaImpl composableLambda = new ComposableLambdaImpl(-273526202, false, EmptyScreen.INSTANCE);

}
