/*
 * Reply reference with optional root and parent posts, encoded by a custom serializer.
 */
package app.bluesky

import kotlinx.serialization.Serializable

@Serializable(with = BskyReplyRefDtoSerializer::class)
data class ReplyRef(
    val root: BskyPostViewDto? = null,
    val parent: BskyPostViewDto? = null,
)
