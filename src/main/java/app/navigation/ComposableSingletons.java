package app.navigation;

import Z.a_2;

/** Holds a shared composable lambda instance for the {@code app.navigation} package. */
public abstract class ComposableSingletons {
    /**
     * Created once when the class loads and shared by every user.
     */
    public static final a_2 composableLambda = new a_2(false, -273526202, EmptyScreen.instance);

}
