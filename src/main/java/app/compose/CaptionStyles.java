package app.compose;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Follows the same pattern as AppTextStyles. The four captions are built once at class load;
 * captionEmphasis comes from ComposableBodies and the other three from ComposableContents.
 */
public abstract class CaptionStyles {
    public static final ComposableLambdaImpl captionEmphasis;
    public static final ComposableLambdaImpl captionMuted;
    public static final ComposableLambdaImpl captionRegular;
    public static final ComposableLambdaImpl captionStrong;

    static {
        ComposableContents captionStrongContent = ComposableContents.captionStrongContent;
        captionStrong = new ComposableLambdaImpl(500198485, false, captionStrongContent);
        ComposableBodies captionEmphasisContent = ComposableBodies.captionEmphasisContent;
        captionEmphasis = new ComposableLambdaImpl(1455182804, false, captionEmphasisContent);
        ComposableContents captionRegularContent = ComposableContents.captionRegularContent;
        captionRegular = new ComposableLambdaImpl(-987030439, false, captionRegularContent);
        ComposableContents captionMutedContent = ComposableContents.captionMutedContent;
        captionMuted = new ComposableLambdaImpl(-1260032278, false, captionMutedContent);
    }
}
