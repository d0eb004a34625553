/*
 * Post search results plus an optional paging cursor; absent fields default to empty.
 */
package app.bluesky

import kotlinx.serialization.Serializable

@Serializable
data class BskySearchPostsResponseDto(
    val posts: List<BskyPostViewDto> = emptyList(),
    val cursor: String? = null,
)
