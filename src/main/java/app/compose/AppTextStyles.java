package app.compose;

/**
 * Text style holders, one per style name. Each field is assigned once in the static initializer
 * below and is final afterwards.
 */
public abstract class AppTextStyles {
    public static final Z.a_2 bodyLarge;
    public static final Z.a_2 bodyMedium;
    public static final Z.a_2 bodySmall;
    public static final Z.a_2 displayMedium;
    public static final Z.a_2 displaySmall;
    public static final Z.a_2 headlineLarge;
    public static final Z.a_2 headlineMedium;
    public static final Z.a_2 headlineSmall;
    public static final Z.a_2 labelLarge;
    public static final Z.a_2 labelMedium;
    public static final Z.a_2 labelSmall;
    public static final Z.a_2 overline;
    public static final Z.a_2 titleLarge;
    public static final Z.a_2 titleMedium;
    public static final Z.a_2 titleSmall;

    static {
        ComposableContents titleLargeContent = ComposableContents.titleLargeContent;
        titleLarge = new Z.a_2(false, 1191904223, titleLargeContent);
        ComposableContents titleMediumContent = ComposableContents.titleMediumContent;
        titleMedium = new Z.a_2(false, -1076046901, titleMediumContent);
        ComposableContents titleSmallContent = ComposableContents.titleSmallContent;
        titleSmall = new Z.a_2(false, 2122754141, titleSmallContent);
        ComposableBodies bodyLargeContent = ComposableBodies.bodyLargeContent;
        bodyLarge = new Z.a_2(false, -127038971, bodyLargeContent);
        ComposableBodies bodyMediumContent = ComposableBodies.bodyMediumContent;
        bodyMedium = new Z.a_2(false, 1156712405, bodyMediumContent);
        ComposableBodies bodySmallContent = ComposableBodies.bodySmallContent;
        bodySmall = new Z.a_2(false, 1861674141, bodySmallContent);
        ComposableContents labelLargeContent = ComposableContents.labelLargeContent;
        labelLarge = new Z.a_2(false, -1323753987, labelLargeContent);
        ComposableBodies labelMediumContent = ComposableBodies.labelMediumContent;
        labelMedium = new Z.a_2(false, -1976679487, labelMediumContent);
        ComposableBodies labelSmallContent = ComposableBodies.labelSmallContent;
        labelSmall = new Z.a_2(false, 995108863, labelSmallContent);
        ComposableBodies displaySmallContent = ComposableBodies.displaySmallContent;
        displaySmall = new Z.a_2(false, -1094714079, displaySmallContent);
        ComposableBodies headlineSmallContent = ComposableBodies.headlineSmallContent;
        headlineSmall = new Z.a_2(false, 1644196682, headlineSmallContent);
        ComposableBodies headlineMediumContent = ComposableBodies.headlineMediumContent;
        headlineMedium = new Z.a_2(false, 1921895199, headlineMediumContent);
        ComposableBodies headlineLargeContent = ComposableBodies.headlineLargeContent;
        headlineLarge = new Z.a_2(false, -157588649, headlineLargeContent);
        ComposableContents overlineContent = ComposableContents.overlineContent;
        overline = new Z.a_2(false, 157459959, overlineContent);
        ComposableBodies displayMediumContent = ComposableBodies.displayMediumContent;
        displayMedium = new Z.a_2(false, 1355672711, displayMediumContent);
    }
}
