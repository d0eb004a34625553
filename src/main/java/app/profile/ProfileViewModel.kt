/*
 * Holds a profile screen's state and runs its work in the view model's coroutine scope. Each
 * public action launches a coroutine that passes this view model to a top-level worker for
 * loading, list membership or status actions, which reads and writes uiState and may emit on
 * events. A load starts as soon as an instance is built.
 */
package app.profile

import accountcache.AccountAdapterCache
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AccountRepository
import app.account.TimelineRepository
import app.compose.ComposeDraftStore
import app.feedback.FeedbackNotifier
import app.model.Platform
import app.model.UniversalStatus
import app.model.UniversalUser
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ProfileViewModel(
    val accountId: String,
    val accountRepository: AccountRepository,
    val timelineRepository: TimelineRepository,
    val platformFactory: AccountAdapterCache,
    val composeDraftStore: ComposeDraftStore,
    val feedback: FeedbackNotifier,
) : ViewModel() {

    /**
     * With no replay, events sent while nothing collects are dropped; the buffer of four only
     * holds emissions for slow active collectors.
     */
    val events = MutableSharedFlow<Any>(extraBufferCapacity = 4)
    val eventFlow = events.asSharedFlow()

    val uiState = MutableStateFlow(
        ProfileState(
            false,
            false,
            false,
            null,
            null,
            false,
            null,
            null,
            emptyList(),
            emptyList(),
            emptySet()
        )
    )
    val uiStateFlow = uiState.asStateFlow()

    init {
        refresh()
    }

    fun dispatchAction(status: UniversalStatus, method: (Any?, Any?, Any?) -> Any?) {
        viewModelScope.launch {
            runDispatchAction(this@ProfileViewModel, method, status)
        }
    }

    /** Loads the profile again (also the top bar's refresh, ScreenSlots kind 6). */
    fun refresh() {
        viewModelScope.launch {
            loadProfile(this@ProfileViewModel)
        }
    }

    fun toggleList(listId: String) {
        // Does nothing until a user is loaded; otherwise requests removal if listId is already a
        // membership, else addition.
        val me = uiState.value.user ?: return
        val isMember = uiState.value.listMemberships.contains(listId)
        viewModelScope.launch {
            updateListMembership(this@ProfileViewModel, !isMember, listId, me)
        }
    }

    companion object {
        @JvmStatic
        fun profileUrl(user: UniversalUser): String? {
            if (user.platform != Platform.MASTODON) return null
            // Host part of the handle: "@name@host" -> "host"
            val domain = user.acct.removePrefix("@").substringAfterLast('@', "")
            if (domain.isBlank()) return null
            return "https://$domain"
        }
    }
}
