package app.feedback

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The feedback settings (speech, sounds, vibration), kept in [preferences] and mirrored in flows.
 * The settings screen writes both the preference and the flow.
 */
class FeedbackPrefs(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("feedback_prefs", Context.MODE_PRIVATE)

    val hapticsEnabled = MutableStateFlow(preferences.getBoolean("haptics_enabled", true))
    val hapticsPostSent = MutableStateFlow(preferences.getBoolean("haptics_post_sent", true))
    val hapticsNewPost = MutableStateFlow(preferences.getBoolean("haptics_new_post", false))
    val hapticsNotification = MutableStateFlow(preferences.getBoolean("haptics_notification", true))
    val hapticsError = MutableStateFlow(preferences.getBoolean("haptics_error", true))

    val soundEnabled = MutableStateFlow(preferences.getBoolean("sound_enabled", true))
    val soundVolume = MutableStateFlow(preferences.getFloat("sound_volume", 1.0f))

    val speechEnabled = MutableStateFlow(preferences.getBoolean("speech_enabled", true))
    val speechTabLoaded = MutableStateFlow(preferences.getBoolean("speech_tab_loaded", true))
    val speechNotification = MutableStateFlow(preferences.getBoolean("speech_notification", true))
    val speechPostSent = MutableStateFlow(preferences.getBoolean("speech_post_sent", true))
    val speechError = MutableStateFlow(preferences.getBoolean("speech_error", true))

    /** Sound pack folder per account id, stored as "<accountId>=<pack>" strings. */
    val packs = MutableStateFlow(
        (preferences.getStringSet("account_zallato", null) ?: emptySet())
            .mapNotNull { entry -> entry.split("=", limit = 2).takeIf { it.size == 2 } }
            .mapNotNull { (id, pack) -> id.toLongOrNull()?.let { it to pack } }
            .toMap()
    )

    /** Keys whose sounds are muted. */
    val mutedSpecs = MutableStateFlow<Set<String>>(preferences.getStringSet("muted_specs", null) ?: emptySet())
}
