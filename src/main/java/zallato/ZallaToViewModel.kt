/*
 * Gives the UI a single place to read many preference values, taken from the app, feedback and
 * notification preference objects. It also runs an update check. That check moves one UiState flow
 * from Checking to a result. The UI observes stateFlow, a read-only view of state. Writers such as
 * ClaimTokenCollector assign state directly.
 */
package zallato

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.update.AppUpdater
import app.update.UpdateResult
import app.feedback.FeedbackNotifier
import app.feedback.FeedbackPrefs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.notifications.NotificationPrefs
import app.storage.AppPrefs

class ZallaToViewModel(
    val appPrefs: AppPrefs,
    val feedbackPrefs: FeedbackPrefs,
    feedback: FeedbackNotifier,
    val notificationPrefs: NotificationPrefs,
    val appUpdater: AppUpdater,
) : ViewModel() {

    val state = MutableStateFlow<UiState>(Empty)
    val stateFlow = state.asStateFlow()
    val notificationEnabled = notificationPrefs.notificationEnabled
    val streamingEnabled = appPrefs.streamingEnabled
    val markerSyncEnabled = appPrefs.markerSyncEnabled
    val rememberTimelinePositions = appPrefs.rememberTimelinePositions
    val fetchPages = appPrefs.fetchPages
    val autoFocusCompose = appPrefs.autoFocusCompose
    val submitOnImeAction = appPrefs.submitOnImeAction
    val includeMediaDescriptions = appPrefs.includeMediaDescriptions
    val demojifyDisplayNames = appPrefs.demojifyDisplayNames
    val maxUsernamesDisplay = appPrefs.maxUsernamesDisplay
    val cwMode = appPrefs.cwMode
    /**
     * Constant values of 1, 10 and 20, unlike the preference-backed fields around them.
     */
    val smallStep = 1
    val mediumStep = 10
    val largeStep = 20
    val postTemplate = appPrefs.postTemplate
    val boostTemplate = appPrefs.boostTemplate
    val notificationTemplate = appPrefs.notificationTemplate
    val hapticsEnabled = feedbackPrefs.hapticsEnabled
    val hapticsPostSent = feedbackPrefs.hapticsPostSent
    val hapticsNewPost = feedbackPrefs.hapticsNewPost
    val hapticsNotification = feedbackPrefs.hapticsNotification
    val hapticsError = feedbackPrefs.hapticsError
    val soundEnabled = feedbackPrefs.soundEnabled
    val soundVolume = feedbackPrefs.soundVolume
    val speechEnabled = feedbackPrefs.speechEnabled
    val speechTabLoaded = feedbackPrefs.speechTabLoaded
    val speechNotification = feedbackPrefs.speechNotification
    val speechPostSent = feedbackPrefs.speechPostSent
    val speechError = feedbackPrefs.speechError

    /** The feedback preferences, as the settings rows write them. */
    val feedback: FeedbackPrefs get() = feedbackPrefs

    fun refresh() {
        // Returns early while the state is Checking or Refreshing, so overlapping update checks
        // are not started.
        if (state.value is Checking || state.value is Refreshing) return

        // Set synchronously before launching, so a second call made before the coroutine runs
        // already sees Checking and returns.
        state.value = Checking

        viewModelScope.launch {
            // Maps each UpdateResult onto a UiState. A failure becomes a Message that carries the
            // updater's text.
            state.value = when (val result = appUpdater.checkForUpdate()) {
                is UpdateResult.Available -> Available(result.version, result.url)
                UpdateResult.UpToDate -> UpToDate
                is UpdateResult.Failed -> Message(result.message)
            }
        }
    }

    fun setEnabled(enabled: Boolean) {
        // Persists the flag under "enabled" with apply, which writes asynchronously. It then
        // updates enabledState so observers see the change without rereading preferences.
        notificationPrefs.prefs.edit()
            .putBoolean("enabled", enabled)
            .apply()
        notificationPrefs.enabledState.value = enabled
    }
}
