package app.bluesky

/**
 * Deletes the current account's repost of the post; returns false when the post or the repost is not found.
 */
class UnrepostPostAction(
    private val client: BlueskyClient,
    private val postUri: String,
) {
    suspend operator fun invoke(): Boolean {
        val post = client.xrpcClient.getPosts(listOf(postUri)).posts.firstOrNull() ?: return false
        val repostUri = post.viewer?.repost ?: return false
        // The rkey is the URI's last path segment, e.g. ".../app.bsky.feed.repost/abc" gives
        // "abc".
        val repostRkey = repostUri.substringAfterLast('/')
        val did = client.account.userId
        client.xrpcClient.deleteRecord(did, "app.bsky.feed.repost", repostRkey)
        return true
    }
}
