/*
 * A link card record; only url is required, and the other strings default to empty.
 */
package mastodon.dto

import kotlinx.serialization.Serializable

@Serializable(with = MastodonCardDtoSerializer::class)
data class MastodonCardDto(
    val url: String,
    val title: String = "",
    val description: String = "",
    val type: String = "",
)
