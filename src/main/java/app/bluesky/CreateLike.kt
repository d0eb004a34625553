/*
 * Fetches the post to get its CID and writes a like record whose subject holds the URI and CID. If
 * no post comes back, it returns false and writes nothing.
 */
package app.bluesky

suspend fun BlueskyClient.createLike(uri: String): Boolean {
    val post = xrpcClient.getPosts(listOf(uri)).posts.firstOrNull() ?: return false
    val rec = RecordBuilder()
    rec["\$type"] = "app.bsky.feed.like"
    val subject = RecordBuilder()
    subject["uri"] = post.uri
    subject["cid"] = post.cid
    rec["subject"] = subject.build()
    rec["createdAt"] = nowIso()
    xrpcClient.createRecord(account.userId, "app.bsky.feed.like", rec.build())
    return true
}
