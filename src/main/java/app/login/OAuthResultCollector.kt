package app.login

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Hands each OAuth redirect to the view model: a code is exchanged for the pending app's account
 * ([LoginAttempt]); an error is shown and nothing is stored.
 */
class OAuthResultCollector(
    private val kind: Int,
    private val viewModel: LoginViewModel,
) : FlowCollector<OAuthResult> {
    override suspend fun emit(value: OAuthResult) {
        val state = viewModel.mutableState
        when (value) {
            is CodeResult -> {
                val app = viewModel.pendingLogin
                if (app == null) {
                    state.value = state.value.copy(status = LoginStatus.IDLE, error = "No login is waiting for this authorization")
                    return
                }
                state.value = state.value.copy(status = LoginStatus.FINISHING, error = null)
                viewModel.viewModelScope.launch(block = LoginAttempt(viewModel, app, value.code))
            }
            is ErrorResult -> state.value = state.value.copy(status = LoginStatus.IDLE, error = "Authorization failed: ${value.error}")
        }
    }
}

/** Listens for OAuth redirects for as long as the view model lives. */
internal suspend fun LoginViewModel.collectOAuthResults() = coroutineScope { OAuthResultObserver(this@collectOAuthResults)(this) }
