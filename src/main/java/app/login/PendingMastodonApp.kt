package app.login

/**
 * Client credentials registered with a Mastodon instance, kept for the
 * later exchange of the authorization code.
 */
data class PendingMastodonApp(
    val instance: String,
    val clientId: String,
    val clientSecret: String,
)
