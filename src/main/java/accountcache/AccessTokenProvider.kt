package accountcache

/** Supplies the access token to send with a request; null sends none. */
fun interface AccessTokenProvider {
	fun accessToken(): String?
}
