/*
 * Follows the same flow as liking but writes a repost record. The post is fetched for its URI and
 * CID, and a missing post returns false without writing.
 */
package app.bluesky

suspend fun BlueskyClient.createRepost(uri: String): Boolean {
    val post = xrpcClient.getPosts(listOf(uri)).posts.firstOrNull() ?: return false
    val rec = RecordBuilder()
    rec["\$type"] = "app.bsky.feed.repost"
    val subject = RecordBuilder()
    subject["uri"] = post.uri
    subject["cid"] = post.cid
    rec["subject"] = subject.build()
    rec["createdAt"] = nowIso()
    xrpcClient.createRecord(account.userId, "app.bsky.feed.repost", rec.build())
    return true
}
