package app.compose;

/**
 * Follows the same pattern as AppTextStyles. The four captions are built once at class load;
 * captionEmphasis comes from ComposableBodies and the other three from ComposableContents.
 */
public abstract class CaptionStyles {
    public static final Z.a_2 captionEmphasis;
    public static final Z.a_2 captionMuted;
    public static final Z.a_2 captionRegular;
    public static final Z.a_2 captionStrong;

    static {
        ComposableContents captionStrongContent = ComposableContents.captionStrongContent;
        captionStrong = new Z.a_2(false, 500198485, captionStrongContent);
        ComposableBodies captionEmphasisContent = ComposableBodies.captionEmphasisContent;
        captionEmphasis = new Z.a_2(false, 1455182804, captionEmphasisContent);
        ComposableContents captionRegularContent = ComposableContents.captionRegularContent;
        captionRegular = new Z.a_2(false, -987030439, captionRegularContent);
        ComposableContents captionMutedContent = ComposableContents.captionMutedContent;
        captionMuted = new Z.a_2(false, -1260032278, captionMutedContent);
    }
}
