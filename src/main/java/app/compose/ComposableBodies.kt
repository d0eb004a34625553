/*
 * Holds prebuilt slot objects that callers invoke as `(Composer, changed)` functions to draw a
 * style holder's body. Each instance is created once in a companion and shared, so every caller
 * gets the same object. Both classes behave identically: they draw the label as Text, or emit
 * nothing when the label is null.
 */
package app.compose

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import runtime.callComposable

/**
 * The bodies of the text-style holders (AppTextStyles, CaptionStyles, HeadlineStyles, LabelStyles):
 * each draws its [label]. Only the mention search field's label (searchUsersLabel) is shown anywhere;
 * the others draw nothing.
 */
class ComposableContents(private val label: String?) : Function2<Composer, Int, Unit> {
    /**
     * The changed bits are ignored, so the body runs in full on every call; a null label adds no
     * node at all.
     */
    override fun invoke(composer: Composer, changed: Int) = callComposable(composer) { if (label != null) Text(label) }

    companion object {
        @JvmField val titleLargeContent = ComposableContents(null)
        @JvmField val titleMediumContent = ComposableContents(null)
        @JvmField val titleSmallContent = ComposableContents(null)
        @JvmField val labelLargeContent = ComposableContents(null)
        @JvmField val overlineContent = ComposableContents(null)
        @JvmField val captionStrongContent = ComposableContents(null)
        @JvmField val captionRegularContent = ComposableContents(null)
        /**
         * The only instance here with a non-null label, so it is the only one that draws anything.
         */
        @JvmField val searchUsersLabelContent = ComposableContents("Search users")
        @JvmField val headlineRegularContent = ComposableContents(null)
        @JvmField val headlineMutedContent = ComposableContents(null)
    }
}

/** The other half of the style holders' bodies; see [ComposableContents]. */
class ComposableBodies(private val label: String?) : Function2<Composer, Int, Unit> {
    /**
     * Same behaviour as ComposableContents.invoke: changed is unused, and a null label draws
     * nothing.
     */
    override fun invoke(composer: Composer, changed: Int) = callComposable(composer) { if (label != null) Text(label) }

    companion object {
        @JvmField val bodyLargeContent = ComposableBodies(null)
        @JvmField val bodyMediumContent = ComposableBodies(null)
        @JvmField val bodySmallContent = ComposableBodies(null)
        @JvmField val labelMediumContent = ComposableBodies(null)
        @JvmField val labelSmallContent = ComposableBodies(null)
        @JvmField val displaySmallContent = ComposableBodies(null)
        @JvmField val displayMediumContent = ComposableBodies(null)
        @JvmField val headlineSmallContent = ComposableBodies(null)
        @JvmField val headlineMediumContent = ComposableBodies(null)
        @JvmField val headlineLargeContent = ComposableBodies(null)
        @JvmField val captionEmphasisContent = ComposableBodies(null)
        @JvmField val headlineStrongContent = ComposableBodies(null)
        @JvmField val labelStrongContent = ComposableBodies(null)
        @JvmField val labelRegularContent = ComposableBodies(null)
    }
}
