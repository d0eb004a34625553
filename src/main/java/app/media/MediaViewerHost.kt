package app.media

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * The holder MediaScreen (route "media?url={url}&type={type}&desc={desc}") calls the viewer through,
 * with the composer and changed bits of its lowered form.
 */
object MediaViewerHost {
    @Suppress("UNCHECKED_CAST")
    fun show(url: String, type: String?, desc: String?, onBack: () -> Unit, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { MediaViewer(url, type, desc, onBack) }
        (content as (Composer, Int) -> Unit)(composer, changed)
    }
}
