/*
 * Holds two nullable strings, like and repost, both defaulting to null.
 */
package app.bluesky

import kotlinx.serialization.Serializable

@Serializable(with = BskyPostViewerDtoSerializer::class)
data class BskyPostViewerDto(
    val like: String? = null,
    val repost: String? = null,
)
