/*
 * Each flow is seeded from the stored preference once, when the object is built, with the default
 * given in its getter when the key is absent. After that a flow changes only when something sets
 * it, so a preference written without its flow is not seen until the next construction.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import app.model.HomeTimeline
import app.model.LocalTimeline
import app.model.TimelineType
import app.template.CwMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The app's settings, kept in [preferences] and mirrored in flows. The settings screen writes both
 * the preference and the flow; the active account is written only through [setActiveAccountId].
 */
class AppPrefs(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    /**
     * The contains check comes first because getLong needs a default, and without it an absent key
     * would read as account 0 rather than null.
     */
    private val _activeAccountId = MutableStateFlow(
        if (preferences.contains(KEY_ACTIVE_ACCOUNT)) preferences.getLong(KEY_ACTIVE_ACCOUNT, 0) else null
    )
    val activeAccountId: StateFlow<Long?> = _activeAccountId.asStateFlow()

    fun setActiveAccountId(id: Long?) {
        val editor = preferences.edit()
        // A null id removes the key, so the next construction reads null again through the
        // contains check above.
        if (id == null) editor.remove(KEY_ACTIVE_ACCOUNT) else editor.putLong(KEY_ACTIVE_ACCOUNT, id)
        editor.apply()
        // apply writes to disk in the background, while the flow is set at once, so collectors see
        // the new id before the write has finished.
        _activeAccountId.value = id
    }

    /** The tabs every account shows before its saved timelines. */
    val timelineTabs = MutableStateFlow<List<TimelineType>>(listOf(HomeTimeline.INSTANCE, LocalTimeline.INSTANCE))

    val streamingEnabled = MutableStateFlow(preferences.getBoolean("streaming_enabled", true))
    val markerSyncEnabled = MutableStateFlow(preferences.getBoolean("marker_sync_enabled", true))
    val rememberTimelinePositions = MutableStateFlow(preferences.getBoolean("remember_timeline_positions", true))
    val fetchPages = MutableStateFlow(preferences.getInt("fetch_pages", 1))
    val autoFocusCompose = MutableStateFlow(preferences.getBoolean("auto_focus_compose", true))
    val submitOnImeAction = MutableStateFlow(preferences.getBoolean("submit_on_ime_action", false))
    val includeMediaDescriptions = MutableStateFlow(preferences.getBoolean("include_media_descriptions", true))
    val demojifyDisplayNames = MutableStateFlow(preferences.getBoolean("demojify_display_names", false))
    /**
     * TemplateFormatter's spoken text keeps at most this many leading mentions and replaces the
     * rest with an "and N more" phrase.
     */
    val maxUsernamesDisplay = MutableStateFlow(preferences.getInt("max_usernames_display", 3))
    /**
     * getString returns a nullable value, so the elvis keeps each template flow non-null; an
     * absent key gives an empty template, which TemplateRenderer.render replaces with its default
     * for that kind.
     */
    val postTemplate = MutableStateFlow(preferences.getString("post_template", "") ?: "")
    val boostTemplate = MutableStateFlow(preferences.getString("boost_template", "") ?: "")
    val notificationTemplate = MutableStateFlow(preferences.getString("notification_template", "") ?: "")

    /** How spoken posts treat a content warning (key "cw_mode", the mode's key). */
    val cwMode = MutableStateFlow(preferences.getString("cw_mode", null).let { key -> CwMode.entries.firstOrNull { it.key == key } } ?: CwMode.SHOW)

    private companion object {
        const val KEY_ACTIVE_ACCOUNT = "active_account_id"
    }
}
