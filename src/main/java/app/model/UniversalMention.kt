/*
 * Mentioned account data with id, acct and username; the URL may be null.
 */
package app.model

data class UniversalMention(
	val id: String,
	val acct: String,
	val username: String,
	val url: String?
)
