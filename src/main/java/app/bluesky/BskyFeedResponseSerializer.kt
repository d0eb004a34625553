package app.bluesky

import kotlinx.serialization.Serializable

/**
 * A missing feed decodes as an empty list; a missing cursor decodes as null.
 */
@Serializable
data class BskyFeedResponseDto(
    val feed: List<BskyPostViewDto> = emptyList(),
    val cursor: String? = null,
)
