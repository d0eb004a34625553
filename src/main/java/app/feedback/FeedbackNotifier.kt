package app.feedback

import app.model.BoostSentEvent
import app.model.DataEvent
import app.model.NewPostReceivedEvent
import app.model.NotificationReceivedEvent
import app.model.PostFailed
import app.model.PostSentEvent
import app.model.ReplySentEvent
import app.model.TabLoaded
import app.session.AppSession
import android.os.Build
import android.os.VibrationEffect
import android.view.accessibility.AccessibilityEvent
import kotlinx.coroutines.launch
import java.io.File

/**
 * Each event can produce a spoken announcement, a sound and a vibration, each gated by its own
 * preferences.
 */
class FeedbackNotifier(val prefs: FeedbackSource, val session: AppSession) {
    /**
     * The three channels are checked independently, so one being off never suppresses the others.
     */
    fun notifyFeedback(event: DataEvent, key: String? = null) {
        val options = prefs
        val replyFlagOn = options.speechEnabled.value
        if (replyFlagOn) {
            val mail = session.accessibilityManager
            if (mail.isEnabled) {
                // New posts, favourites, bookmarks, follows and deletions are not announced.
                val slow = when (event) {
                    is TabLoaded -> if (options.speechTabLoaded.value) {
                        // A zero count is announced as "No posts" rather than "0 posts loaded".
                        if (event.count == 0) "No posts" else "${event.count} posts loaded"
                    } else null
                    is NotificationReceivedEvent -> if (options.speechNotification.value) event.text else null
                    PostSentEvent.INSTANCE -> if (options.speechPostSent.value) "Post sent" else null
                    ReplySentEvent.INSTANCE -> if (options.speechPostSent.value) "Reply sent" else null
                    BoostSentEvent.INSTANCE -> if (options.speechPostSent.value) "Boosted" else null
                    is PostFailed -> if (options.speechError.value) "Post failed: ${event.message}" else null
                    else -> null
                }
                if (slow != null) {
                    // The public constructor exists only from API 30; older levels use obtain().
                    val overlay = if (Build.VERSION.SDK_INT >= 30) {
                        AccessibilityEvent()
                    } else {
                        @Suppress("DEPRECATION")
                        AccessibilityEvent.obtain()
                    }.apply {
                        eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
                        className = FeedbackNotifier::class.java.name
                        packageName = session.context.packageName
                        text.add(slow)
                    }
                    mail.sendAccessibilityEvent(overlay)
                }
            }
        }
        val sensor = prefs
        // A null key is never muted.
        val replyFlagOn2 = sensor.soundEnabled.value && (key == null || key !in sensor.mutedSpecs.value)
        if (replyFlagOn2) {
            val mail2 = event.key
            val slow2 = session.context
            val wrong = slow2.getExternalFilesDir("sounds")
            val onLeft = this.session.accountRepository.activeAccountId.value
            // Without an active account or a mapping for it, the "default" pack is used.
            val favourites = onLeft?.let { sensor.packs.value[it] } ?: "default"
            // Lookup order: account pack file, default pack file, bundled asset; e.g. pack "x"
            // tries x/KEY.ogg, default/KEY.ogg, then asset sounds/default/KEY.ogg.
            val orphaned = when {
                wrong != null && File(wrong, "$favourites/$mail2.ogg").let { it.exists() } ->
                    FileSound(File(wrong, "$favourites/$mail2.ogg"))
                favourites != "default" && wrong != null && File(wrong, "default/$mail2.ogg").let { it.exists() } ->
                    FileSound(File(wrong, "default/$mail2.ogg"))
                // openFd throws when the asset is missing; the descriptor is opened only to probe,
                // then closed.
                runCatching { slow2.assets.openFd("sounds/default/$mail2.ogg").close() }.isSuccess ->
                    AssetSound("sounds/default/$mail2.ogg")
                else -> null
            }
            if (orphaned != null) {
                val volume = sensor.soundVolume.value.toFloat()
                // Playback runs on the session scope, so this call never waits for it.
                session.scope.launch { session.playSound(orphaned, volume) }
            }
        }
        val events = prefs
        if (events.hapticsEnabled.value) {
            val edge = when (event) {
                // Pairs are duration in milliseconds and amplitude, which must stay within 1..255.
                PostSentEvent.INSTANCE, ReplySentEvent.INSTANCE, BoostSentEvent.INSTANCE -> if (events.hapticsPostSent.value) (100L to 180) else null
                is NewPostReceivedEvent -> if (events.hapticsNewPost.value) (40L to 120) else null
                is NotificationReceivedEvent -> if (events.hapticsNotification.value) (100L to 200) else null
                is PostFailed -> if (events.hapticsError.value) (200L to 255) else null
                else -> null
            }
            if (edge != null) {
                val (count, json) = edge
                val routes = this.session.vibrator
                // The vibrator may be absent, or present without hardware.
                if (routes != null && routes.hasVibrator()) {
                    routes.vibrate(VibrationEffect.createOneShot(count, json))
                }
            }
        }
    }
}
