package app.session

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Vibrator
import android.view.accessibility.AccessibilityManager
import app.account.AccountRepository
import app.feedback.AssetSound
import app.feedback.FileSound
import app.feedback.SoundSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.ConcurrentHashMap

/**
 * What the feedback notifier needs from the running app: the context with its accessibility
 * manager and vibrator, the active account, a scope for playback, and the sound player.
 */
open class AppSession(
    val context: Context,
    val accountRepository: AccountRepository,
    val scope: CoroutineScope,
) {
    val accessibilityManager: AccessibilityManager =
        context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

    @Suppress("DEPRECATION")
    val vibrator: Vibrator? = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?

    private val soundPool: SoundPool by lazy {
        SoundPool.Builder()
            .setMaxStreams(4)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            .build()
            .apply { setOnLoadCompleteListener { _, id, status -> loads.getOrPut(id) { CompletableDeferred() }.complete(status == 0) } }
    }

    // Sound ids by source, and whether each id loaded; a source is loaded once and played from
    // memory after that. The load listener may run on another thread, before or after load returns.
    private val soundIds = ConcurrentHashMap<SoundSource, Int>()
    private val loads = ConcurrentHashMap<Int, CompletableDeferred<Boolean>>()

    /** Plays [source] at [volume] (0..1), waiting for its first load. */
    open suspend fun playSound(source: SoundSource, volume: Float) {
        val id = soundIds.getOrPut(source) {
            val id = when (source) {
                is FileSound -> soundPool.load(source.file.path, 1)
                is AssetSound -> context.assets.openFd(source.path).use { soundPool.load(it, 1) }
            }
            id
        }
        if (loads.getOrPut(id) { CompletableDeferred() }.await()) {
            soundPool.play(id, volume, volume, 1, 0, 1.0f)
        }
    }
}
