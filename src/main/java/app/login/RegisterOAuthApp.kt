/*
 * Registers an OAuth client on a Mastodon instance and sends the user to its authorize page. A
 * failed registration sets status back to IDLE with an error and returns; on success the client id
 * and secret go into pendingLogin, status becomes WAITING and an OpenBrowser event carries the
 * URL.
 */
package app.login

import android.net.Uri
import mastodon.dto.SubmitFormHandler

/**
 * Register FastSM as an OAuth client on [instance] and open its authorize page.
 */
internal suspend fun LoginViewModel.registerOAuthApp(instance: String) {
    val app = runCatching {
        SubmitFormHandler(httpClient, instance) { null }
            .register(
                appName = "FastSM",
                redirectUri = "fastsm://oauth",
                scopes = "read write follow push",
                website = "https://fastsm.example",
            )
    }.getOrElse { e ->
        mutableState.value = mutableState.value.copy(
            status = LoginStatus.IDLE,
            error = "Could not register app on $instance: ${e.message ?: e.javaClass.simpleName}",
        )
        return
    }

    // Set before the browser opens, so the client is known when the callback arrives; each call
    // replaces any earlier one.
    pendingLogin = PendingMastodonApp(
        instance = instance,
        clientId = app.clientId,
        clientSecret = app.clientSecret,
    )

    val authorizeUrl = Uri.parse("$instance/oauth/authorize").buildUpon()
        .appendQueryParameter("response_type", "code")
        .appendQueryParameter("client_id", app.clientId)
        .appendQueryParameter("redirect_uri", "fastsm://oauth")
        .appendQueryParameter("scope", "read write follow push")
        .build()
    mutableState.value = mutableState.value.copy(status = LoginStatus.WAITING)
    mutableEvents.tryEmit(OpenBrowser(authorizeUrl.toString()))
}
