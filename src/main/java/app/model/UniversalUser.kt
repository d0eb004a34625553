package app.model

/** A profile as the screens show it, whichever service it came from. */
data class UniversalUser(
	val id: String,
	val acct: String,
	val username: String,
	val displayName: String = "",
	val note: String = "",
	val avatar: String? = null,
	val header: String? = null,
	val followersCount: Int = 0,
	val followingCount: Int = 0,
	val statusesCount: Int = 0,
	val url: String? = null,
	val platform: Platform = Platform.MASTODON,
) {
	/** "@" followed by the account name. */
	fun handle(): String = "@" + acct.removePrefix("@")
}
