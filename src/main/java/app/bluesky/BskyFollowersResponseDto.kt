package app.bluesky

import kotlinx.serialization.Serializable

/**
 * One page of an actor's followers.
 */
@Serializable
data class BskyFollowersResponseDto(
    val followers: List<BskyProfileBasicDto> = emptyList(),
    val cursor: String? = null,
)
