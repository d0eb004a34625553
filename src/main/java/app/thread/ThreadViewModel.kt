package app.thread

import accountcache.AccountAdapterCache
import accountcache.AccountService
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AccountRepository
import app.compose.ComposeDraftStore
import app.feed.ToggleBookmarkAction
import app.feedback.FeedbackNotifier
import app.model.FeedbackEvent
import app.model.UniversalStatus
import app.screen.ScreenEvent
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * The thread screen's view model: loads the post [statusId] with the posts above it and the replies
 * below it, as the active account sees them, and runs the row actions (the jobs in this package).
 */
class ThreadViewModel(
    val statusId: String,
    val accountRepository: AccountRepository,
    val accountServices: AccountAdapterCache,
    val composeChannel: ComposeDraftStore,
    val feedback: FeedbackNotifier,
) : ViewModel() {
    /** Read by the screen, swapped whole by the jobs. */
    val state: MutableState<ThreadState> = mutableStateOf(ThreadState(loading = true))

    /** The jobs' feedback events, played in order through [feedback]. */
    val events = Channel<FeedbackEvent>(Channel.UNLIMITED)

    /**
     * Signals to the screen: [ScreenEvent], sent once a quote or edit draft is in the composer's slot,
     * opens the composer (the screen's ActionCollector, mode 3).
     */
    val screenEvents = MutableSharedFlow<Any>(extraBufferCapacity = 1)

    init {
        viewModelScope.launch { for (event in events) feedback.notifyFeedback(event) }
        refresh()
    }

    /** Loads the thread again. Posts already shown stay while it loads and when it fails. */
    fun refresh() {
        viewModelScope.launch {
            state.value = state.value.copy(loading = true, error = null)
            // Without an account there is nothing to read the thread with: "Thread not available".
            val account = accountRepository.getActiveAccount()
                ?: return@launch run { state.value = state.value.copy(loading = false) }
            runCatching {
                val api = accountServices.getAdapter(account)
                api.getStatus(statusId) to api.fetchStatusContext(statusId)
            }.onSuccess { (target, context) ->
                state.value = state.value.copy(
                    loading = false,
                    myUserId = account.userId,
                    ancestors = context.ancestors,
                    target = target,
                    descendants = context.descendants,
                )
            }.onFailure {
                state.value = state.value.copy(loading = false, error = it.message ?: it.toString())
            }
        }
    }

    /** Runs [block] on [status] with the active account's service and puts the changed copy in place. */
    fun runJob(status: UniversalStatus, block: suspend (AccountService, UniversalStatus) -> UniversalStatus) {
        viewModelScope.launch { updateStatus(this@ThreadViewModel, block, status) }
    }

    /** Boost or favourite (by the job's kind). */
    fun runJob(status: UniversalStatus, job: ToggleFlagJob) = runJob(status, job::run)

    /** Bookmark. */
    fun runJob(status: UniversalStatus, job: ToggleBookmarkAction) = runJob(status, job::toggleBookmark)

    /** Hands a quote draft to the composer, then opens it. */
    fun quote(status: UniversalStatus) {
        viewModelScope.launch { sendQuoteDraft(this@ThreadViewModel, status) }
    }

    /** Hands an edit draft of one of the user's posts to the composer, then opens it. */
    fun edit(status: UniversalStatus) {
        viewModelScope.launch { sendEditDraft(this@ThreadViewModel, status) }
    }

    /** Deletes one of the user's posts; deleting the thread's own post closes the thread. */
    fun delete(status: UniversalStatus) {
        viewModelScope.launch { deleteStatus(this@ThreadViewModel, status) }
    }
}
