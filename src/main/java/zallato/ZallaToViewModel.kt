package zallato

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import core.AppUpdater
import core.UpdateResult
import app.feedback.FeedbackNotifier
import app.feedback.FeedbackSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import notifications.NotificationPrefs
import app.storage.AppPrefs

class ZallaToViewModel(
    val appPrefs: AppPrefs,
    val feedbackPrefs: FeedbackSource,
    feedback: FeedbackNotifier,
    val notificationPrefs: NotificationPrefs,
    val appUpdater: AppUpdater,
) : ViewModel() {

    /**
     * Starts as Empty; refresh and ClaimTokenCollector write it, while stateFlow exposes the same
     * values read-only.
     */
    val state = MutableStateFlow<UiState>(Empty)
    val stateFlow = state.asStateFlow()
    val notificationEnabled = notificationPrefs.notificationEnabled
    val autoUpdate = appPrefs.autoUpdate
    val volume = appPrefs.volume
    val theme = appPrefs.theme
    val language = appPrefs.language
    val vibration = appPrefs.vibration
    val sound = appPrefs.sound
    val lastSync = appPrefs.lastSync
    val packCount = appPrefs.packCount
    val folderPath = appPrefs.folderPath
    val downloadOnWifi = appPrefs.downloadOnWifi
    val smallStep = 1
    val mediumStep = 10
    val largeStep = 20
    val packList = appPrefs.packList
    val packsVersion = appPrefs.packsVersion
    val lastChecked = appPrefs.lastChecked
    val lastError = appPrefs.lastError
    val feedbackSent = feedbackPrefs.sent
    val feedbackCount = feedbackPrefs.count
    val feedbackQueued = feedbackPrefs.queued
    val feedbackFailed = feedbackPrefs.failed
    val feedbackDraft = feedbackPrefs.draft
    val feedbackRetry = feedbackPrefs.retry
    val feedbackSync = feedbackPrefs.sync
    val feedbackTotal = feedbackPrefs.total
    val feedbackLast = feedbackPrefs.last
    val feedbackPending = feedbackPrefs.pending
    val feedbackStatus = feedbackPrefs.status
    val feedbackError = feedbackPrefs.error

    fun refresh() {
        // Returns while a check or refresh is in progress, so repeated calls launch no second
        // coroutine.
        if (state.value is Checking || state.value is Refreshing) return

        // Set synchronously before launching, so a call made right after this one already sees
        // Checking and returns.
        state.value = Checking

        viewModelScope.launch {
            // Each result replaces Checking; a failure becomes a Message carrying its text.
            state.value = when (val result = appUpdater.checkForUpdate()) {
                is UpdateResult.Available -> Available(result.version, result.url)
                UpdateResult.UpToDate -> UpToDate
                is UpdateResult.Failed -> Message(result.message)
            }
        }
    }

    fun setEnabled(enabled: Boolean) {
        notificationPrefs.prefs.edit()
            .putBoolean("enabled", enabled)
            .apply()
        // apply() commits asynchronously, so the in-memory state is set here for observers to see
        // the change at once.
        notificationPrefs.enabledState.value = enabled
    }
}
