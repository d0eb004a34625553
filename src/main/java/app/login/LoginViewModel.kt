package app.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AccountRepository
import io.ktor.client.HttpClient
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Drives the Add Account flow.
 */
class LoginViewModel(
    internal val httpClient: HttpClient,
    internal val accountRepository: AccountRepository,
    internal val oauthCoordinator: OAuthCoordinator,
) : ViewModel() {

    /** The Mastodon app awaiting its OAuth callback. */
    internal var pendingLogin: PendingMastodonApp? = null

    /**
     * Each Add Account attempt starts from a fresh AddAccountState. A successful login resets to
     * it.
     */
    internal val mutableState = MutableStateFlow(AddAccountState())

    val state = mutableState.asStateFlow()

    /**
     * tryEmit never suspends. The buffer holds up to 4 events for a slow collector; past that,
     * tryEmit returns false and the event is dropped. With no collector at all, events are lost.
     */
    internal val mutableEvents = MutableSharedFlow<AuthAction>(extraBufferCapacity = 4)

    val events = mutableEvents.asSharedFlow()

    init {
        // Callback collection lives in viewModelScope and stops when the ViewModel is cleared.
        viewModelScope.launch { collectOAuthResults() }
    }
}
