/*
 * Turns a feedback event into up to three outputs, each behind its own preference switch: a spoken
 * accessibility announcement, a sound, and a one-shot vibration. The three stages run in that
 * order and independently, so one being off or finding nothing does not stop the others.
 * Preferences are read on every call. Sound is launched on the session scope, so the method
 * returns before playback.
 */
package app.feedback

import app.model.BoostSentEvent
import app.model.FeedbackEvent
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

class FeedbackNotifier(val prefs: FeedbackPrefs, val session: AppSession) {
    /**
     * When key is given and listed in mutedSpecs, only the sound is silenced; a null key never
     * mutes.
     */
    fun notifyFeedback(event: FeedbackEvent, key: String? = null) {
        if (prefs.speechEnabled.value) {
            val accessibilityManager = session.accessibilityManager
            if (accessibilityManager.isEnabled) {
                // New posts, favourites, bookmarks, follows and deletions are not announced.
                val announcement = when (event) {
                    is TabLoaded -> if (prefs.speechTabLoaded.value) {
                        // A count of 0 reads "No posts"; a count of 5 reads "5 posts loaded".
                        if (event.count == 0) "No posts" else "${event.count} posts loaded"
                    } else null
                    is NotificationReceivedEvent -> if (prefs.speechNotification.value) event.text else null
                    // Post, reply and boost announcements all share the speechPostSent switch.
                    PostSentEvent.INSTANCE -> if (prefs.speechPostSent.value) "Post sent" else null
                    ReplySentEvent.INSTANCE -> if (prefs.speechPostSent.value) "Reply sent" else null
                    BoostSentEvent.INSTANCE -> if (prefs.speechPostSent.value) "Boosted" else null
                    is PostFailed -> if (prefs.speechError.value) "Post failed: ${event.message}" else null
                    else -> null
                }
                if (announcement != null) {
                    // From Android R the event comes from its constructor; older releases use the
                    // deprecated obtain() instead.
                    val accessibilityEvent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        AccessibilityEvent()
                    } else {
                        @Suppress("DEPRECATION")
                        AccessibilityEvent.obtain()
                    }.apply {
                        eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
                        className = FeedbackNotifier::class.java.name
                        packageName = session.context.packageName
                        text.add(announcement)
                    }
                    accessibilityManager.sendAccessibilityEvent(accessibilityEvent)
                }
            }
        }
        if (prefs.soundEnabled.value && (key == null || key !in prefs.mutedSpecs.value)) {
            val soundKey = event.key
            val context = session.context
            val soundsDir = context.getExternalFilesDir("sounds")
            val activeAccountId = session.accountRepository.activeAccountId.value
            // With no active account, or no pack stored for it, the pack falls back to "default".
            val pack = activeAccountId?.let { prefs.packs.value[it] } ?: "default"
            val sound = when {
                // Lookup order for key "x" in pack "p": external p/x.ogg, then external
                // default/x.ogg, then the bundled asset; the first that exists wins.
                soundsDir != null && File(soundsDir, "$pack/$soundKey.ogg").exists() ->
                    FileSound(File(soundsDir, "$pack/$soundKey.ogg"))
                pack != "default" && soundsDir != null && File(soundsDir, "default/$soundKey.ogg").exists() ->
                    FileSound(File(soundsDir, "default/$soundKey.ogg"))
                // The descriptor is opened only to test that the asset is there and closed at
                // once; any failure means no sound.
                runCatching { context.assets.openFd("sounds/default/$soundKey.ogg").close() }.isSuccess ->
                    AssetSound("sounds/default/$soundKey.ogg")
                else -> null
            }
            if (sound != null) {
                // Volume is read before launching, so playback uses the setting current when the
                // event fired.
                val volume = prefs.soundVolume.value
                session.scope.launch { session.playSound(sound, volume) }
            }
        }
        if (prefs.hapticsEnabled.value) {
            val vibration = when (event) {
                // Each pair is duration in milliseconds and amplitude for createOneShot; a failed
                // post gives 200 ms at the strongest amplitude, 255.
                PostSentEvent.INSTANCE, ReplySentEvent.INSTANCE, BoostSentEvent.INSTANCE -> if (prefs.hapticsPostSent.value) (100L to 180) else null
                is NewPostReceivedEvent -> if (prefs.hapticsNewPost.value) (40L to 120) else null
                is NotificationReceivedEvent -> if (prefs.hapticsNotification.value) (100L to 200) else null
                is PostFailed -> if (prefs.hapticsError.value) (200L to 255) else null
                else -> null
            }
            if (vibration != null) {
                val (durationMs, amplitude) = vibration
                val vibrator = session.vibrator
                // A missing vibrator or a device without vibration hardware skips the buzz
                // silently.
                if (vibrator != null && vibrator.hasVibrator()) {
                    vibrator.vibrate(VibrationEffect.createOneShot(durationMs, amplitude))
                }
            }
        }
    }
}
