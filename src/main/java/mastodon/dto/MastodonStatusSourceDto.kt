package mastodon.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Plain-text source of a status: the text and content warning as the author typed them.
 * `spoiler_text` may be absent and then defaults to an empty string.
 */
@Serializable
public data class MastodonStatusSourceDto(
    val id: String,
    val text: String,
    @SerialName("spoiler_text") val spoilerText: String = ""
)
