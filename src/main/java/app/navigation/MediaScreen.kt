package app.navigation

import D2.H_2
import D2.k_2
import R.p_2
import app.ui.settings.ThreadScreenKt

class MediaScreen(val navigator: H_2) : (q.g_2, k_2, p_2, Int) -> Unit {
    override fun invoke(scope: q.g_2, entry: k_2, composer: p_2, changed: Int) {
        // A missing url becomes an empty string, while type and desc stay null.
        val url = entry.g()?.getString("url") ?: ""
        val type = entry.g()?.getString("type")
        val desc = entry.g()?.getString("desc")
        // T and the later p(false) must stay paired around the stored callback.
        composer.T(-1471505698)
        val nav = navigator
        val navChanged = composer.h(nav)
        // Reuses the stored back callback unless the navigator changed
        var stored = composer.J()
        if (navChanged || stored === R.l_2.a) {
            stored = NavigationAction(nav, 0)
            composer.d0(stored)
        }
        @Suppress("UNCHECKED_CAST")
        val onBack = stored as () -> Unit
        composer.p(false)
        ThreadScreenKt.MediaViewerScreen(
            url, type, desc,
            onBack, composer, 0
        )
    }
}
