package app.model

/**
 * The two services an account can belong to. [key] is what the `accounts.platform` column stores;
 * [instanceUrl] is the service's default server.
 */
enum class Platform(val key: String, val label: String, val instanceUrl: String) {
	MASTODON("mastodon", "Mastodon", "https://mastodon.social"),
	BLUESKY("bluesky", "Bluesky", "https://bsky.social"),
}
