package app.compose

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The media picker (images and videos); a picked file is loaded and attached by the view model. */
class AttachmentActions(private val launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, android.net.Uri?>) {
    fun launch() = launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo))

    companion object {
        @Composable
        fun remember(viewModel: AccountViewModel): AttachmentActions {
            val context: Context = LocalContext.current
            val scope: CoroutineScope = rememberCoroutineScope()
            val launcher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                if (uri != null) scope.launch { viewModel.loadAttachment(context, uri) }
            }
            return remember(launcher) { AttachmentActions(launcher) }
        }
    }
}
