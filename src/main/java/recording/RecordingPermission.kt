package recording

import androidx.compose.runtime.MutableState
import app.compose.AudioRecorder

/** What follows the microphone permission being granted. */
object RecordingPermission {
    /** Starts [recorder] and sets [recording]; a recorder that fails to start leaves its reason as this message. */
    fun MutableState<String>.onPermissionResult(recorder: AudioRecorder, recording: MutableState<Boolean>) {
        try {
            recorder.startRecording()
            recording.value = true
        } catch (e: Exception) {
            value = e.message ?: "Recording failed"
        }
    }
}
