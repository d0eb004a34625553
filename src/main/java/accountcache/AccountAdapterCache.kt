/*
 * Builds one platform-specific AccountService per account id and hands back the same one on later
 * calls. getAdapter checks the map under a lock and, on a miss, builds a Mastodon or Bluesky
 * client that reads its access token from the repository's token store on each request.
 */
package accountcache

import app.account.AccountRepository
import app.bluesky.BlueskyClient
import app.bluesky.TokenRefresher
import app.model.Account
import app.model.Platform
import io.ktor.client.HttpClient
import mastodon.dto.MastodonClient

class AccountAdapterCache(
	val httpClient: HttpClient,
	val accountRepository: AccountRepository,
	val tokenRefresher: TokenRefresher
) {
	
	private val adaptersByAccount = mutableMapOf<Long, AccountService>()
	private val lock = Any()
	
	
	private fun createAdapter(account: Account): AccountService {
		return when (account.platform) {
			Platform.MASTODON -> MastodonClient(
				account,
				httpClient,
				accessTokenProvider(account.id)
			)
			
			Platform.BLUESKY -> BlueskyClient(
				account,
				httpClient,
				accessTokenProvider(account.id),
				tokenRefresher
			)
		}
	}
	
	fun getAdapter(account: Account): AccountService {
		synchronized(lock) {
			// getOrPut calls createAdapter only when the id is absent, and the lock stops two
			// threads from building two adapters for one id.
			return adaptersByAccount.getOrPut(account.id, { createAdapter(account) })
		}
	}

	/** Reads the account's current access token at each request, so a refreshed token is used at once. */
	private fun accessTokenProvider(accountId: Long): AccessTokenProvider =
		AccessTokenProvider { accountRepository.tokenStore.getAccessToken(accountId) }

}
