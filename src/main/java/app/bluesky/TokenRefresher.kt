package app.bluesky

import app.storage.TokenStore
import io.ktor.client.HttpClient

/**
 * Renews a Bluesky session with its refresh token (`refresh_<id>`) and stores the new pair under
 * `token_<id>` and `refresh_<id>`. BlueskyClient calls it when a call answers that the session has
 * expired, then runs the call once more.
 */
class TokenRefresher(
    private val httpClient: HttpClient,
    private val tokenStore: TokenStore,
) {
    /** True when new tokens were stored; false when there is no refresh token or the service refused it. */
    suspend fun refreshToken(accountId: Long, serviceUrl: String): Boolean {
        val refreshJwt = tokenStore.prefs.getString("refresh_$accountId", null) ?: return false
        val session = runCatching {
            BlueskyXrpcClient(httpClient, serviceUrl) { refreshJwt }.refreshSession()
        }.getOrNull() ?: return false
        tokenStore.saveAccessToken(accountId, session.accessJwt)
        tokenStore.prefs.edit().putString("refresh_$accountId", session.refreshJwt).apply()
        return true
    }
}
