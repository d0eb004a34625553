package app.bluesky

import kotlinx.serialization.Serializable

/**
 * The short form of a profile that posts, notifications and search results carry.
 */
@Serializable(with = BskyProfileBasicDtoSerializer::class)
data class BskyProfileBasicDto(
    val did: String,
    val handle: String,
    val displayName: String? = null,
    val avatar: String? = null,
)
