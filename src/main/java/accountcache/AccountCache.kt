package accountcache

/** Supplies the access token to send with a request; null sends none. */
fun interface AccountCache {
	fun accessToken(): String?
}

/** The Bluesky client's name for the same token supplier. */
typealias AccessTokenProvider = AccountCache
