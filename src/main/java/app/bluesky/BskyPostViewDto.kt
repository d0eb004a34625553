/*
 * Describes one post: uri, cid, author and raw record JSON are required; the counters default to
 * 0, and indexedAt, viewer and embed default to null.
 */
package app.bluesky

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable(with = BskyPostViewDtoSerializer::class)
data class BskyPostViewDto(
    val uri: String,
    val cid: String,
    val author: BskyProfileBasicDto,
    val record: JsonObject,
    val replyCount: Int = 0,
    val repostCount: Int = 0,
    val likeCount: Int = 0,
    val indexedAt: String? = null,
    val viewer: BskyPostViewerDto? = null,
    val embed: JsonObject? = null,
)
