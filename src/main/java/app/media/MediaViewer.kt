package app.media

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.compose.SemanticsAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URL

/**
 * Opens a post's attachment (RouteNavigator kind 0, a UniversalMedia, builds the "media" route). The
 * screens whose rows show attachments provide it; without a provider an attachment opens nothing.
 */
val LocalOpenMedia = compositionLocalOf<(Any?) -> Unit> { {} }

/**
 * The media viewer: the attachment full screen with its description shown below it and given to the
 * screen reader as the attachment's label with the image role (SemanticsAction kind 1), and a back
 * button. Images are drawn from the url; video, gifv and audio play in [MediaPlayer].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MediaViewer(url: String, type: String?, desc: String?, onBack: () -> Unit) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (type == "image" || type == null) "Image" else "Video") },
                navigationIcon = { TextButton(onClick = onBack) { Text("Back") } },
            )
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            val label = desc ?: "No description."
            Box(
                Modifier.fillMaxWidth().weight(1f).semantics(properties = SemanticsAction(label, 1)),
                contentAlignment = Alignment.Center,
            ) {
                when (type) {
                    "video", "gifv", "audio" -> MediaPlayer(url)
                    else -> {
                        val bitmap by produceState<ImageBitmap?>(null, url) {
                            value = withContext(Dispatchers.IO) {
                                runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) }?.asImageBitmap() }.getOrNull()
                            }
                        }
                        bitmap?.let { Image(it, null, Modifier.fillMaxSize(), contentScale = ContentScale.Fit) }
                    }
                }
            }
            Text(label, Modifier.padding(16.dp))
        }
    }
}
