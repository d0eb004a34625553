package app.model

/** A signed-in account as the app uses it; built from a stored row by AccountRepository. */
data class Account(
	val id: Long,
	val platform: Platform,
	val instance: String,
	val userId: String,
	val acct: String,
	val displayName: String,
	val avatar: String?
) {
	/** The account name without a leading "@". */
	val username: String get() = acct.removePrefix("@")

	/** "@" followed by the account name, as shown next to the display name. */
	val handle: String get() = "@$username"
}
