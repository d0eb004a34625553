package app.compose;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Text style holders, one per style name. Each field is assigned once in the static initializer
 * below and is final afterwards.
 */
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
        ComposableContents titleLargeContent = ComposableContents.titleLargeContent;
        titleLarge = new ComposableLambdaImpl(1191904223, false, titleLargeContent);
        ComposableContents titleMediumContent = ComposableContents.titleMediumContent;
        titleMedium = new ComposableLambdaImpl(-1076046901, false, titleMediumContent);
        ComposableContents titleSmallContent = ComposableContents.titleSmallContent;
        titleSmall = new ComposableLambdaImpl(2122754141, false, titleSmallContent);
        ComposableBodies bodyLargeContent = ComposableBodies.bodyLargeContent;
        bodyLarge = new ComposableLambdaImpl(-127038971, false, bodyLargeContent);
        ComposableBodies bodyMediumContent = ComposableBodies.bodyMediumContent;
        bodyMedium = new ComposableLambdaImpl(1156712405, false, bodyMediumContent);
        ComposableBodies bodySmallContent = ComposableBodies.bodySmallContent;
        bodySmall = new ComposableLambdaImpl(1861674141, false, bodySmallContent);
        ComposableContents labelLargeContent = ComposableContents.labelLargeContent;
        labelLarge = new ComposableLambdaImpl(-1323753987, false, labelLargeContent);
        ComposableBodies labelMediumContent = ComposableBodies.labelMediumContent;
        labelMedium = new ComposableLambdaImpl(-1976679487, false, labelMediumContent);
        ComposableBodies labelSmallContent = ComposableBodies.labelSmallContent;
        labelSmall = new ComposableLambdaImpl(995108863, false, labelSmallContent);
        ComposableBodies displaySmallContent = ComposableBodies.displaySmallContent;
        displaySmall = new ComposableLambdaImpl(-1094714079, false, displaySmallContent);
        ComposableBodies headlineSmallContent = ComposableBodies.headlineSmallContent;
        headlineSmall = new ComposableLambdaImpl(1644196682, false, headlineSmallContent);
        ComposableBodies headlineMediumContent = ComposableBodies.headlineMediumContent;
        headlineMedium = new ComposableLambdaImpl(1921895199, false, headlineMediumContent);
        ComposableBodies headlineLargeContent = ComposableBodies.headlineLargeContent;
        headlineLarge = new ComposableLambdaImpl(-157588649, false, headlineLargeContent);
        ComposableContents overlineContent = ComposableContents.overlineContent;
        overline = new ComposableLambdaImpl(157459959, false, overlineContent);
        ComposableBodies displayMediumContent = ComposableBodies.displayMediumContent;
        displayMedium = new ComposableLambdaImpl(1355672711, false, displayMediumContent);
    }
}
