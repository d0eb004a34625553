/*
 * Actor search results plus an optional paging cursor, decoded by SearchActorsResponseSerializer.
 */
package app.bluesky

import kotlinx.serialization.Serializable

@Serializable(with = SearchActorsResponseSerializer::class)
data class BskySearchActorsResponseDto(
    val actors: List<BskyProfileBasicDto> = emptyList(),
    val cursor: String? = null,
)
