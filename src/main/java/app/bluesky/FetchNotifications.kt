/*
 * Turns one page of Bluesky notifications into UniversalNotification values. fetchNotifications
 * maps each reason to a NotificationType. For likes and reposts, it fetches the liked or reposted
 * posts separately in batches. Replies, mentions and quotes build their status from the
 * notification's own record through notificationStatus. Missing or unparsable timestamps fall back
 * to the epoch.
 */
package app.bluesky

import app.model.NotificationType
import app.model.Platform
import app.model.UniversalNotification
import app.model.UniversalStatus
import app.model.UniversalUser
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.time.Instant

suspend fun fetchNotifications(client: BlueskyClient, limit: Int, cursor: String?): List<UniversalNotification> {
    val response = client.xrpcClient.listNotifications(limit, cursor)
    val likesAndReposts = response.notifications.filter { it.reason == "like" || it.reason == "repost" }
    // distinct keeps a post that several people liked or reposted from being requested more than
    // once.
    val subjects = likesAndReposts.mapNotNull { it.reasonSubject }.distinct()
	val postsByUri = mutableMapOf<String, BskyPostViewDto>()
    // Subjects are requested 25 at a time, so 60 subjects make batches of 25, 25 and 10. A failing
    // batch is dropped, and its notifications then carry a null status instead of failing the
    // whole page.
    for (chunk in subjects.chunked(25)) {
        val posts = runCatching { client.xrpcClient.getPosts(chunk).posts }.getOrNull().orEmpty()
		posts.forEach { postsByUri[it.uri] = it }
	}
    return response.notifications.map { n ->
        val type = when (n.reason) {
            "like" -> NotificationType.FAVOURITE
            "repost" -> NotificationType.REBLOG
            "follow" -> NotificationType.FOLLOW
            "reply" -> NotificationType.REPLY
            "mention" -> NotificationType.MENTION
            "quote" -> NotificationType.QUOTE
			else -> NotificationType.OTHER
		}
        val author = n.author.toUser()
        val status = when (type) {
            NotificationType.REPLY, NotificationType.MENTION, NotificationType.QUOTE -> notificationStatus(n, author)
            // Null when the notification has no subject or its post was not returned by getPosts.
            NotificationType.FAVOURITE, NotificationType.REBLOG -> n.reasonSubject?.let { postsByUri[it] }?.let {
                it.toUniversalStatus()
            }

            else -> null
        }
        UniversalNotification(
            id = n.uri,
            type = type,
            createdAt = parseInstant(n.indexedAt) ?: Instant.EPOCH,
            account = author,
            status = status,
            platform = Platform.BLUESKY,
            typeRaw = n.reason,
        )
	}
}

internal fun notificationStatus(notification: BskyNotificationDto, author: UniversalUser): UniversalStatus {
    val record = notification.record
    val text = (record["text"] as? JsonPrimitive)?.content ?: ""
    val createdAt = (record["createdAt"] as? JsonPrimitive)?.content?.let(::parseInstant) ?: Instant.EPOCH
    val replyParent = (record["reply"] as? JsonObject)?.get("parent")?.jsonObject
    val replyTo = replyParent?.get("uri")?.jsonPrimitive?.content
    // The last path segment of the notification uri, used as the post key in the web url.
    val postId = notification.uri.substringAfterLast('/')

	return UniversalStatus(
        id = notification.uri,
        text = text,
		content = text,
		account = author,
        createdAt = createdAt,
        inReplyToId = replyTo,
        url = "https://bsky.app/profile/${notification.author.handle}/post/$postId",
		platform = Platform.BLUESKY,
		platformCid = notification.cid
	)
}

/**
 * Returns null for a null value or for text that Instant.parse rejects; callers replace that null
 * with the epoch.
 */
private fun parseInstant(value: String?): Instant? {
	if (value == null) return null
	return runCatching {
		Instant.parse(value)
	}.getOrNull()
}
