/*
 * Provides four static composable slots for caption-style text and the user-search label. Each is
 * a ComposableLambdaImpl created once when the class is loaded, wrapping a body from
 * ComposableContents or ComposableBodies.
 */
package app.compose;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class CaptionStyles {
    public static final ComposableLambdaImpl captionEmphasis;
    public static final ComposableLambdaImpl searchUsersLabel;
    public static final ComposableLambdaImpl captionRegular;
    public static final ComposableLambdaImpl captionStrong;

    static {
        // Only captionEmphasis comes from ComposableBodies; the other three take their bodies from
        // ComposableContents.
        captionStrong = new ComposableLambdaImpl(500198485, false, ComposableContents.captionStrongContent);
        captionEmphasis = new ComposableLambdaImpl(1455182804, false, ComposableBodies.captionEmphasisContent);
        captionRegular = new ComposableLambdaImpl(-987030439, false, ComposableContents.captionRegularContent);
        searchUsersLabel = new ComposableLambdaImpl(-1260032278, false, ComposableContents.searchUsersLabelContent);
    }
}
