package mastodon.dto

import kotlinx.serialization.Serializable

/**
 * Streaming envelope: `payload` stays a raw JSON string that the consumer decodes with the
 * per-`event` DTO. `payload` is null for events that carry none. `stream` and `payload` are
 * optional.
 */
@Serializable
public data class MastodonStreamEnvelope(
    val stream: List<String> = emptyList(),
    val event: String,
    val payload: String? = null,
)
