/*
 * A tag record with a required name and an optional url that defaults to null.
 */
package mastodon.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = MastodonTagDtoSerializer::class)
internal data class MastodonTagDto(
    val name: String,
    @SerialName("url") val url: String? = null,
)
