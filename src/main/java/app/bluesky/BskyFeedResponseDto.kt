/*
 * Decodes one page of feed entries; absent keys become an empty list and null.
 */
package app.bluesky

import kotlinx.serialization.Serializable

@Serializable
public data class BskyFeedResponseDto(
  public val feed: List<BskyFeedViewPostDto> = emptyList(),
  public val cursor: String? = null,
)
