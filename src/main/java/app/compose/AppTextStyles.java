/*
 * Holds the app's set of text-style composable slots, from display and headline sizes down to
 * label and overline. Each one is a ComposableLambdaImpl wrapping a body from ComposableContents
 * or ComposableBodies. The class is never instantiated and exposes only static final fields. All
 * fields are assigned together in the static initializer the first time the class is loaded.
 */
package app.compose;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class AppTextStyles {
    public static final ComposableLambdaImpl bodyLarge;
    public static final ComposableLambdaImpl bodyMedium;
    public static final ComposableLambdaImpl bodySmall;
    public static final ComposableLambdaImpl displayMedium;
    public static final ComposableLambdaImpl displaySmall;
    public static final ComposableLambdaImpl headlineLarge;
    public static final ComposableLambdaImpl headlineMedium;
    public static final ComposableLambdaImpl headlineSmall;
    public static final ComposableLambdaImpl labelLarge;
    public static final ComposableLambdaImpl labelMedium;
    public static final ComposableLambdaImpl labelSmall;
    public static final ComposableLambdaImpl overline;
    public static final ComposableLambdaImpl titleLarge;
    public static final ComposableLambdaImpl titleMedium;
    public static final ComposableLambdaImpl titleSmall;

    static {
        // Each wrapper pairs a fixed integer key with a body, passing false as the tracked flag.
        // The title styles, labelLarge and overline take their bodies from ComposableContents, and
        // every other style takes its body from ComposableBodies.
        titleLarge = new ComposableLambdaImpl(1191904223, false, ComposableContents.titleLargeContent);
        titleMedium = new ComposableLambdaImpl(-1076046901, false, ComposableContents.titleMediumContent);
        titleSmall = new ComposableLambdaImpl(2122754141, false, ComposableContents.titleSmallContent);
        bodyLarge = new ComposableLambdaImpl(-127038971, false, ComposableBodies.bodyLargeContent);
        bodyMedium = new ComposableLambdaImpl(1156712405, false, ComposableBodies.bodyMediumContent);
        bodySmall = new ComposableLambdaImpl(1861674141, false, ComposableBodies.bodySmallContent);
        labelLarge = new ComposableLambdaImpl(-1323753987, false, ComposableContents.labelLargeContent);
        labelMedium = new ComposableLambdaImpl(-1976679487, false, ComposableBodies.labelMediumContent);
        labelSmall = new ComposableLambdaImpl(995108863, false, ComposableBodies.labelSmallContent);
        displaySmall = new ComposableLambdaImpl(-1094714079, false, ComposableBodies.displaySmallContent);
        headlineSmall = new ComposableLambdaImpl(1644196682, false, ComposableBodies.headlineSmallContent);
        headlineMedium = new ComposableLambdaImpl(1921895199, false, ComposableBodies.headlineMediumContent);
        headlineLarge = new ComposableLambdaImpl(-157588649, false, ComposableBodies.headlineLargeContent);
        overline = new ComposableLambdaImpl(157459959, false, ComposableContents.overlineContent);
        displayMedium = new ComposableLambdaImpl(1355672711, false, ComposableBodies.displayMediumContent);
    }
}
