package app.attachments

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.compose.AttachmentBytesReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** "Attach file": picks any file and hands its bytes, name and type to [addAction]. */
@Composable
fun addAttachmentButton(canAddMore: Boolean, addAction: (ByteArray, String, String) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch {
            val (bytes, name, mime) = withContext(Dispatchers.IO) { AttachmentBytesReader(context, uri).read() }
            if (bytes != null) addAction(bytes, name, mime)
        }
    }
    TextButton({ launcher.launch("*/*") }, enabled = canAddMore) { Text("Attach file") }
}
