package app.compose

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.template.ComposeLambda
import kotlinx.coroutines.CoroutineScope

/**
 * The media picker (images and videos); a picked file is loaded and attached by the view model
 * through [onPicked] (ComposeLambda case 2), which the audio recording also hands its file to.
 */
class AttachmentActions(
    private val launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    val onPicked: (Uri?) -> Unit,
) {
    fun launch() = launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo))

    companion object {
        @Suppress("UNCHECKED_CAST")
        @Composable
        fun remember(viewModel: ComposeViewModel): AttachmentActions {
            val context: Context = LocalContext.current
            val scope: CoroutineScope = rememberCoroutineScope()
            val onPicked = remember(scope, viewModel, context) { ComposeLambda(scope, viewModel, context, 2) as (Uri?) -> Unit }
            val launcher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia(), onPicked)
            return remember(launcher) { AttachmentActions(launcher, onPicked) }
        }
    }
}
