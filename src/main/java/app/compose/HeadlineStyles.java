package app.compose;

/**
 * Three headline styles built once at class load. Only headlineStrong comes from ComposableBodies.
 */
public abstract class HeadlineStyles {
    public static final Z.a_2 headlineMuted;
    public static final Z.a_2 headlineRegular;
    public static final Z.a_2 headlineStrong;

    static {
        ComposableBodies headlineStrongContent = ComposableBodies.headlineStrongContent;
        headlineStrong = new Z.a_2(false, 1747746518, headlineStrongContent);
        ComposableContents headlineRegularContent = ComposableContents.headlineRegularContent;
        headlineRegular = new Z.a_2(false, -1572848386, headlineRegularContent);
        ComposableContents headlineMutedContent = ComposableContents.headlineMutedContent;
        headlineMuted = new Z.a_2(false, -1177173977, headlineMutedContent);
    }
}
