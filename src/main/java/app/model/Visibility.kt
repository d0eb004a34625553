package app.model

/** Who may see a post; [apiValue] is the word the Mastodon API takes. */
enum class Visibility(val apiValue: String, val label: String) {
	PUBLIC("public", "Public"),
	UNLISTED("unlisted", "Unlisted"),
	PRIVATE("private", "Followers only"),
	DIRECT("direct", "Direct"),
}
