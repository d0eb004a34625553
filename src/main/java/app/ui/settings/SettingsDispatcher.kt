/*
 * Turns one-argument calls into state changes on the bound receiver, with caseIndex picking the
 * branch. Cases 0 and 1 start status edit or delete work in the profile view model's scope, and
 * case 2 updates the search query. Cases 3 to 26 write one value through a preferences editor with
 * apply, then put the same value in a matching observable field. The remaining cases edit the
 * login form state. Each branch casts receiver and p1 to the types that branch expects.
 */
package app.ui.settings

import androidx.lifecycle.viewModelScope
import app.function.OneArgFunction
import app.login.LoginViewModel
import app.model.Platform
import app.model.SearchResults
import app.model.UniversalStatus
import app.profile.DeleteStatusAction
import app.profile.EditStatusAction
import app.profile.ProfileViewModel
import app.search.SearchViewModel
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.launch
import zallato.ZallaToViewModel

// Bound member references sharing one class; caseIndex selects the target.
class SettingsDispatcher(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val caseIndex: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), OneArgFunction {
    /**
     * A receiver or argument of the wrong type throws ClassCastException at that branch's cast,
     * before anything is written. Any caseIndex outside 0 to 28, negative ones included, reaches
     * the else branch and sets the app password.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val status = p1 as UniversalStatus
                val viewModel = receiver as ProfileViewModel
                // launch returns at once without waiting for EditStatusAction. The work runs in
                // viewModelScope, so it is cancelled when the view model is cleared, and invoke
                // never sees its outcome.
                viewModel.viewModelScope.launch(block = EditStatusAction(viewModel, status))
            }
            1 -> {
                val status = p1 as UniversalStatus
                val viewModel = receiver as ProfileViewModel
                // This is the same fire-and-forget launch as case 0, with DeleteStatusAction doing
                // the work.
                viewModel.viewModelScope.launch(block = DeleteStatusAction(viewModel, status))
            }
            2 -> {
                val query = p1 as String
                val viewModel = receiver as SearchViewModel
                // The query is stored before the length check, so it matches p1 even when the
                // results are cleared below.
                viewModel.query.value = query
                // Queries shorter than two characters clear the results and stop any pending search.
                if (query.trim().length < 2) {
                    // Trimming makes " a " count as length 1, so it clears, while "ab" has length
                    // 2 and leaves the current results and job alone; this branch never starts a
                    // search itself.
                    viewModel.results.value = SearchResults()
                    viewModel.searchJob.cancel(null)
                    // The flag is reset here directly rather than left to the cancelled job.
                    viewModel.searching.value = false
                }
            }
            3 -> {
                val enabled = p1 as Boolean
                val prefs = (receiver as ZallaToViewModel).appPrefs
                // apply saves to disk asynchronously, and the observable value is set right after,
                // so observers see the change at once. Cases 4 to 26 repeat this
                // write-then-publish order with their own keys.
                prefs.preferences.edit().putBoolean("streaming_enabled", enabled).apply()
                prefs.streamingEnabled.value = enabled
            }
            4 -> {
                val enabled = p1 as Boolean
                val prefs = (receiver as ZallaToViewModel).appPrefs
                prefs.preferences.edit().putBoolean("marker_sync_enabled", enabled).apply()
                prefs.markerSyncEnabled.value = enabled
            }
            5 -> {
                val enabled = p1 as Boolean
                val prefs = (receiver as ZallaToViewModel).appPrefs
                prefs.preferences.edit().putBoolean("remember_timeline_positions", enabled).apply()
                prefs.rememberTimelinePositions.value = enabled
            }
            6 -> {
                val value = (p1 as Number).toInt()
                val prefs = (receiver as ZallaToViewModel).appPrefs
                // The value is clamped to 1 through 10 before both the write and the observable
                // update, so the two agree: 0 becomes 1 and 15 becomes 10. toInt truncates a
                // fractional input first, so 3.7 gives 3.
                val pages = value.coerceIn(1, 10)
                prefs.preferences.edit().putInt("fetch_pages", pages).apply()
                prefs.fetchPages.value = pages
            }
            7 -> {
                val enabled = p1 as Boolean
                val prefs = (receiver as ZallaToViewModel).appPrefs
                prefs.preferences.edit().putBoolean("auto_focus_compose", enabled).apply()
                prefs.autoFocusCompose.value = enabled
            }
            8 -> {
                val enabled = p1 as Boolean
                val prefs = (receiver as ZallaToViewModel).appPrefs
                prefs.preferences.edit().putBoolean("submit_on_ime_action", enabled).apply()
                prefs.submitOnImeAction.value = enabled
            }
            9 -> {
                val enabled = p1 as Boolean
                // Cases 9 to 20 target the feedback holder instead of appPrefs, each writing
                // through feedback's own preferences object.
                val feedback = (receiver as ZallaToViewModel).feedback
                feedback.preferences.edit().putBoolean("haptics_enabled", enabled).apply()
                feedback.hapticsEnabled.value = enabled
            }
            10 -> {
                val enabled = p1 as Boolean
                val feedback = (receiver as ZallaToViewModel).feedback
                feedback.preferences.edit().putBoolean("haptics_post_sent", enabled).apply()
                feedback.hapticsPostSent.value = enabled
            }
            11 -> {
                val enabled = p1 as Boolean
                val feedback = (receiver as ZallaToViewModel).feedback
                feedback.preferences.edit().putBoolean("haptics_new_post", enabled).apply()
                feedback.hapticsNewPost.value = enabled
            }
            12 -> {
                val enabled = p1 as Boolean
                val feedback = (receiver as ZallaToViewModel).feedback
                feedback.preferences.edit().putBoolean("haptics_notification", enabled).apply()
                feedback.hapticsNotification.value = enabled
            }
            13 -> {
                val enabled = p1 as Boolean
                val feedback = (receiver as ZallaToViewModel).feedback
                feedback.preferences.edit().putBoolean("haptics_error", enabled).apply()
                feedback.hapticsError.value = enabled
            }
            14 -> {
                val enabled = p1 as Boolean
                val feedback = (receiver as ZallaToViewModel).feedback
                feedback.preferences.edit().putBoolean("sound_enabled", enabled).apply()
                feedback.soundEnabled.value = enabled
            }
            15 -> {
                val value = (p1 as Number).toFloat()
                val feedback = (receiver as ZallaToViewModel).feedback
                // The volume is clamped separately for storage and for the observable value, with
                // the same result both times: 1.5 becomes 1.0 and -0.2 becomes 0.0.
                feedback.preferences.edit().putFloat("sound_volume", value.coerceIn(0.0f, 1.0f)).apply()
                feedback.soundVolume.value = value.coerceIn(0.0f, 1.0f)
            }
            16 -> {
                val enabled = p1 as Boolean
                val feedback = (receiver as ZallaToViewModel).feedback
                feedback.preferences.edit().putBoolean("speech_enabled", enabled).apply()
                feedback.speechEnabled.value = enabled
            }
            17 -> {
                val enabled = p1 as Boolean
                val feedback = (receiver as ZallaToViewModel).feedback
                feedback.preferences.edit().putBoolean("speech_tab_loaded", enabled).apply()
                feedback.speechTabLoaded.value = enabled
            }
            18 -> {
                val enabled = p1 as Boolean
                val feedback = (receiver as ZallaToViewModel).feedback
                feedback.preferences.edit().putBoolean("speech_notification", enabled).apply()
                feedback.speechNotification.value = enabled
            }
            19 -> {
                val enabled = p1 as Boolean
                val feedback = (receiver as ZallaToViewModel).feedback
                feedback.preferences.edit().putBoolean("speech_post_sent", enabled).apply()
                feedback.speechPostSent.value = enabled
            }
            20 -> {
                val enabled = p1 as Boolean
                val feedback = (receiver as ZallaToViewModel).feedback
                feedback.preferences.edit().putBoolean("speech_error", enabled).apply()
                feedback.speechError.value = enabled
            }
            21 -> {
                val enabled = p1 as Boolean
                // caseIndex order does not group targets: cases 3 to 8 and 21 to 26 use appPrefs,
                // while 9 to 20 use feedback.
                val prefs = (receiver as ZallaToViewModel).appPrefs
                prefs.preferences.edit().putBoolean("include_media_descriptions", enabled).apply()
                prefs.includeMediaDescriptions.value = enabled
            }
            22 -> {
                val enabled = p1 as Boolean
                val prefs = (receiver as ZallaToViewModel).appPrefs
                prefs.preferences.edit().putBoolean("demojify_display_names", enabled).apply()
                prefs.demojifyDisplayNames.value = enabled
            }
            23 -> {
                val value = (p1 as Number).toInt()
                val prefs = (receiver as ZallaToViewModel).appPrefs
                // The value is clamped to 0 through 20, so 0 is allowed here, unlike fetch_pages.
                // For example, 25 becomes 20 and -3 becomes 0.
                val maxUsernames = value.coerceIn(0, 20)
                prefs.preferences.edit().putInt("max_usernames_display", maxUsernames).apply()
                prefs.maxUsernamesDisplay.value = maxUsernames
            }
            24 -> {
                val template = p1 as String
                val prefs = (receiver as ZallaToViewModel).appPrefs
                // Template strings are stored as given, with no trimming or length limit. Cases 25
                // and 26 do the same for the boost and notification keys.
                prefs.preferences.edit().putString("post_template", template).apply()
                prefs.postTemplate.value = template
            }
            25 -> {
                val template = p1 as String
                val prefs = (receiver as ZallaToViewModel).appPrefs
                prefs.preferences.edit().putString("boost_template", template).apply()
                prefs.boostTemplate.value = template
            }
            26 -> {
                val template = p1 as String
                val prefs = (receiver as ZallaToViewModel).appPrefs
                prefs.preferences.edit().putString("notification_template", template).apply()
                prefs.notificationTemplate.value = template
            }
            27 -> {
                val platform = p1 as Platform
                // The login cases replace mutableState with a copy instead of writing preferences,
                // so these values are not persisted here.
                val state = (receiver as LoginViewModel).mutableState
                // Setting error to null on each login field change clears any earlier error as
                // soon as the platform, handle or app password changes.
                state.value = state.value.copy(platform = platform, error = null)
            }
            28 -> {
                val handle = p1 as String
                val state = (receiver as LoginViewModel).mutableState
                state.value = state.value.copy(handle = handle, error = null)
            }
            else -> {
                val appPassword = p1 as String
                val state = (receiver as LoginViewModel).mutableState
                state.value = state.value.copy(appPassword = appPassword, error = null)
            }
        }
        // Every branch ends with Unit, so the OneArgFunction result says nothing about success or
        // about the launched work.
        return Unit
    }
}
