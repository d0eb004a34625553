package app.attachments

import android.Manifest
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import app.compose.AudioRecorder
import app.compose.countElapsedSeconds
import app.template.ComposeLambda

/**
 * "Record audio": asks for the microphone, whose answer ComposeLambda case 4 takes (start the
 * recorder and set the running flag, or "Microphone permission denied"); while recording it shows
 * the seconds countElapsedSeconds counts, and "Stop recording" stops the recorder and hands the file to
 * [onPicked], as a picked file is.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun recordAudioButton(canAddMore: Boolean, onPicked: (Uri?) -> Unit) {
    val context = LocalContext.current
    val recorder = remember { AudioRecorder(context) }
    val running = remember { mutableStateOf(false) }
    val seconds = remember { mutableIntStateOf(0) }
    val message = remember { mutableStateOf("") }
    val permission = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        remember { ComposeLambda(message, recorder, running, 4) as (Boolean) -> Unit },
    )
    LaunchedEffect(running.value) { countElapsedSeconds(running, seconds) }
    Row(verticalAlignment = Alignment.CenterVertically) {
        if (running.value) {
            TextButton({
                recorder.recorder?.run { stop(); release() }
                recorder.recorder = null
                running.value = false
                onPicked(Uri.fromFile(recorder.outputFile))
            }) { Text("Stop recording") }
            Text("Recording: ${seconds.intValue} s")
        } else {
            TextButton({
                message.value = ""
                permission.launch(Manifest.permission.RECORD_AUDIO)
            }, enabled = canAddMore) { Text("Record audio") }
        }
    }
    if (message.value.isNotEmpty()) Text(message.value, color = MaterialTheme.colorScheme.error)
}
