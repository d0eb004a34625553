package app.bluesky

/**
 * Deletes the current account's like of the post; returns false when the post or the like is not found.
 */
class UnlikePostAction(
    private val client: BlueskyClient,
    private val postUri: String,
) {
    suspend operator fun invoke(): Boolean {
        val post = client.xrpcClient.getPosts(listOf(postUri)).posts.firstOrNull() ?: return false
        val likeUri = post.viewer?.like ?: return false
        // The rkey is the URI's last path segment, e.g. ".../app.bsky.feed.like/xyz" gives "xyz".
        val likeRkey = likeUri.substringAfterLast('/')
        val did = client.account.userId
        client.xrpcClient.deleteRecord(did, "app.bsky.feed.like", likeRkey)
        return true
    }
}
