package app.bluesky

import app.model.Platform
import app.model.UniversalMedia
import app.model.UniversalMention
import app.model.UniversalStatus
import app.model.UniversalUser
import java.time.Instant
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/** A short profile as the screens show users. */
fun BskyProfileBasicDto.toUser(): UniversalUser = UniversalUser(
    id = did,
    acct = handle,
    username = handle.substringBefore('.'),
    displayName = displayName?.takeIf { it.isNotBlank() } ?: handle,
    avatar = avatar,
    url = "https://bsky.app/profile/$handle",
    platform = Platform.BLUESKY,
)

/**
 * A post: the text from its record, the counts, and whether the signed-in account liked or
 * reposted it (the viewer's record URIs). The id is the post's AT-URI.
 */
fun BskyPostViewDto.toUniversalStatus(): UniversalStatus {
    val text = record.string("text").orEmpty()
    return UniversalStatus(
        id = uri,
        text = text,
        content = text,
        account = author.toUser(),
        createdAt = (record.string("createdAt") ?: indexedAt)?.let { runCatching { Instant.parse(it) }.getOrNull() } ?: Instant.EPOCH,
        inReplyToId = ((record["reply"] as? JsonObject)?.get("parent") as? JsonObject)?.string("uri"),
        url = "https://bsky.app/profile/${author.handle}/post/${uri.substringAfterLast('/')}",
        favourited = viewer?.like != null,
        favouritesCount = likeCount,
        boosted = viewer?.repost != null,
        boostsCount = repostCount,
        repliesCount = replyCount,
        mentions = mentionsOf(record, text),
        mediaAttachments = (embed?.get("images") as? JsonArray).orEmpty().mapNotNull { it as? JsonObject }.map {
            UniversalMedia(it.string("fullsize").orEmpty(), "image", it.string("fullsize").orEmpty(), it.string("thumb"), it.string("alt"))
        },
        platform = Platform.BLUESKY,
        platformCid = cid,
        platformLikeUri = viewer?.like,
    )
}

/** A feed entry; a repost becomes a boost by the reposter that holds the post. */
fun BskyFeedViewPostDto.toUniversalStatus(): UniversalStatus {
    val status = post.toUniversalStatus()
    val by = reason?.by?.takeIf { reason.type.endsWith("#reasonRepost") } ?: return status
    return UniversalStatus(
        id = "${post.uri}#repost:${by.did}",
        account = by.toUser(),
        createdAt = status.createdAt,
        reblog = status,
        platform = Platform.BLUESKY,
    )
}

/** The post a reply, mention or quote notification carries. */
fun BskyNotificationDto.toUniversalStatus(): UniversalStatus = notificationStatus(this, author.toUser())

/** The mention facets of a record; their byte ranges cut the "@handle" out of the UTF-8 text. */
private fun mentionsOf(record: JsonObject, text: String): List<UniversalMention> {
    val bytes = text.toByteArray(Charsets.UTF_8)
    return (record["facets"] as? JsonArray).orEmpty().mapNotNull { it as? JsonObject }.flatMap { facet ->
        val index = facet["index"] as? JsonObject
        val start = (index?.get("byteStart") as? JsonPrimitive)?.intOrNull ?: 0
        val end = (index?.get("byteEnd") as? JsonPrimitive)?.intOrNull ?: 0
        val handle = if (start in 0..end && end <= bytes.size) String(bytes, start, end - start, Charsets.UTF_8).removePrefix("@") else ""
        (facet["features"] as? JsonArray).orEmpty().mapNotNull { it as? JsonObject }
            .filter { it.string("\$type") == "app.bsky.richtext.facet#mention" }
            .map { UniversalMention(it.string("did").orEmpty(), handle, handle.substringBefore('.'), "https://bsky.app/profile/$handle") }
    }
}

private fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
