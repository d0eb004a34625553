/*
 * Deletes a post by record key, taken from after the URI's last slash, or the whole URI if it has
 * no slash.
 */
package app.bluesky

suspend fun BlueskyClient.deletePost(uri: String): Boolean {
    val rkey = uri.substringAfterLast('/', uri)
    xrpcClient.deleteRecord(account.userId, "app.bsky.feed.post", rkey)
    return true
}
