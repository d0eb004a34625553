/*
 * Builds two MastodonOAuth clients in turn: the first has no token and exchanges the code, and the
 * second supplies the new access token to verify credentials. On success the account is saved, the
 * form resets and AccountAdded is emitted. A failure in either request instead leaves an idle
 * state with an error message.
 */
package app.login

import kotlinx.coroutines.CoroutineScope

/**
 * Exchanges the authorization code for a token, stores the new account and
 * reports the outcome through the view model.
 */
class LoginAttempt(
    private val viewModel: LoginViewModel,
    private val app: PendingMastodonApp,
    private val authCode: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            val token = MastodonOAuth(viewModel.httpClient, app.instance) { null }
                .exchangeCode(app.clientId, app.clientSecret, authCode, "fastsm://oauth", "read write follow push")
            val info = MastodonOAuth(viewModel.httpClient, app.instance) { token.accessToken }.verifyCredentials()
            Triple(token, info, app)
        }.onSuccess { (token, info, app) ->
            val instance = app.instance
            val handle = if (info.acct.contains('@')) info.acct
            else "${info.acct}@${instance.removePrefix("https://").removePrefix("http://").substringBefore("/")}"
            val id = viewModel.accountRepository.addMastodonAccount(
                instance = instance,
                userId = info.id,
                acct = handle,
                displayName = info.displayName.ifBlank { info.username },
                avatar = info.avatar,
                accessToken = token.accessToken,
                clientId = app.clientId,
                clientSecret = app.clientSecret,
            )
            // Clearing pendingLogin drops the stored client credentials once the account is saved.
            viewModel.pendingLogin = null
            viewModel.mutableState.value = AddAccountState()
            viewModel.mutableEvents.tryEmit(AuthAction.AccountAdded(id))
        }.exceptionOrNull()?.let { e ->
            viewModel.mutableState.value = viewModel.mutableState.value.copy(
                status = LoginStatus.IDLE,
                error = "Login failed: ${e.message ?: e.javaClass.simpleName}",
            )
        }
    }
}
