/*
 * Renders the media route by reading the url, type and desc arguments from the back-stack entry
 * and passing them to MediaViewerHost.show. It also passes a back callback that is kept in the
 * composition across recompositions.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.media.MediaViewerHost

class MediaScreen(val navigator: NavController) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        // A missing url becomes an empty string, while a missing type or desc stays null.
        val url = entry.arguments?.getString("url") ?: ""
        val type = entry.arguments?.getString("type")
        val desc = entry.arguments?.getString("desc")
        // startReplaceGroup and the later endReplaceGroup must stay paired around the stored callback.
        composer.startReplaceGroup(-1471505698)
        val navChanged = composer.changedInstance(navigator)
        // Reuses the stored back callback unless the navigator changed
        var stored = composer.rememberedValue()
        // Composer.Empty means nothing has been stored at this slot yet, as on the first
        // composition.
        if (navChanged || stored === Composer.Empty) {
            stored = NavigationAction(navigator, 0)
            composer.updateRememberedValue(stored)
        }
        @Suppress("UNCHECKED_CAST")
        val onBack = stored as () -> Unit
        composer.endReplaceGroup()
        MediaViewerHost.show(
            url, type, desc,
            onBack, composer, 0
        )
    }
}
