/*
 * Starts microphone recording into a new temp file in the cache directory. Once recording is under
 * way, the recorder and the file are kept in the two public fields.
 */
package app.compose

import android.content.Context
import android.media.MediaRecorder
import android.os.Build

import java.io.File
import java.io.IOException

/** Thin wrapper around [MediaRecorder] producing an AAC `.aac` file in app cache. */
class AudioRecorder(val context: Context) {
    /**
     * Stays null until startRecording succeeds. While it holds a recorder, another startRecording
     * call fails the check with IllegalStateException.
     */
    var recorder: MediaRecorder? = null

    var outputFile: File? = null

    @Throws(IOException::class)
    fun startRecording(): File {
        check(recorder == null) { "Already recording" }

        val file = File.createTempFile("fastsm-audio-", ".aac", context.cacheDir)
        // For API level S and above the Context constructor is used; older levels use the
        // no-argument one.
        val mediaRecorder =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                MediaRecorder(context)
            } else {
                @Suppress("DEPRECATION")
                MediaRecorder()
            }
        // MediaRecorder needs this order: source, then format, then encoder and its settings, then
        // output file, all before prepare and start.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        mediaRecorder.setAudioChannels(2)
        mediaRecorder.setAudioEncodingBitRate(128_000)
        mediaRecorder.setAudioSamplingRate(44_100)
        mediaRecorder.setOutputFile(file.absolutePath)
        try {
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: Exception) {
            // A failed prepare or start releases the recorder and drops its file.
            mediaRecorder.release()
            file.delete()
            throw e
        }

        // The fields are set only after start succeeds, so a failure leaves them null and a later
        // call can try again.
        recorder = mediaRecorder
        outputFile = file
        return file
    }

}
