/*
 * Holds three static composable slots for headline text at strong, regular and muted weight. All
 * three are created when the class is loaded. Only headlineStrong takes its body from
 * ComposableBodies; the other two use ComposableContents.
 */
package app.compose;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class HeadlineStyles {
    public static final ComposableLambdaImpl headlineMuted;
    public static final ComposableLambdaImpl headlineRegular;
    public static final ComposableLambdaImpl headlineStrong;

    static {
        headlineStrong = new ComposableLambdaImpl(1747746518, false, ComposableBodies.headlineStrongContent);
        headlineRegular = new ComposableLambdaImpl(-1572848386, false, ComposableContents.headlineRegularContent);
        headlineMuted = new ComposableLambdaImpl(-1177173977, false, ComposableContents.headlineMutedContent);
    }
}
