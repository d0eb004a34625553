package app.login

import app.bluesky.BlueskyXrpcClient

/** Log in to Bluesky: create a session, fetch the profile, record the account. */
internal suspend fun LoginViewModel.blueskyLogin(handle: String, password: String) {
    // All Bluesky logins go to this one fixed PDS (the fastsm.bluesky.pds property points a run
    // elsewhere), and the account is recorded with the same URL.
    val pds = System.getProperty("fastsm.bluesky.pds") ?: "https://bsky.social"
    runCatching {
        val client = BlueskyXrpcClient(httpClient, pds)
        val session = client.createSession(handle, password)
        // The first client sends no token. The profile fetch needs a second client that supplies
        // the new session's accessJwt.
        val profile =
            BlueskyXrpcClient(httpClient, pds) { session.accessJwt }.getProfile(session.did)
        Triple(session, profile, pds)
    }.onFailure { e ->
        mutableState.value = mutableState.value.copy(
            status = LoginStatus.IDLE,
            error = "Bluesky login failed: ${e.message ?: e.javaClass.simpleName}",
        )
        // This returns from blueskyLogin itself, so onSuccess never runs after a failure.
        return
    }.onSuccess { (session, profile, pds) ->
        val display = profile.displayName?.takeIf(String::isNotBlank) ?: session.handle
        val id = accountRepository.addBlueskyAccount(
            instance = pds,
            userId = session.did,
            acct = session.handle,
            displayName = display,
            avatar = profile.avatar,
            accessToken = session.accessJwt,
            refreshToken = session.refreshJwt,
        )
        mutableState.value = AddAccountState()
        mutableEvents.tryEmit(AuthAction.AccountAdded(id))
    }
}
