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
import app.model.Platform
import mastodon.dto.MastodonApi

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

    /**
     * The form's submit: Mastodon registers the app on the instance (a bare host gets https://) and
     * opens the browser; Bluesky signs in with handle and app password. An empty instance or
     * handle shows its message and does nothing else.
     */
    fun submit() {
        val s = mutableState.value
        if (s.isBusy) return
        val missing = when (s.platform) {
            Platform.MASTODON -> if (s.instance.isBlank()) "Enter your instance" else null
            Platform.BLUESKY -> if (s.handle.isBlank()) "Enter your handle" else null
        }
        mutableState.value = s.copy(status = if (missing == null) LoginStatus.CONTACTING else LoginStatus.IDLE, error = missing)
        if (missing != null) return
        viewModelScope.launch {
            when (s.platform) {
                Platform.MASTODON -> registerOAuthApp(MastodonApi.instanceUrl(s.instance))
                Platform.BLUESKY -> blueskyLogin(s.handle.trim().removePrefix("@"), s.appPassword)
            }
        }
    }
}
