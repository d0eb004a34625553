package mastodon.dto

import kotlinx.serialization.Serializable

/**
 * The ancestors and descendants of a status.
 */
@Serializable
data class MastodonContextDto(
    val ancestors: List<MastodonStatusDto> = emptyList(),
    val descendants: List<MastodonStatusDto> = emptyList(),
)
