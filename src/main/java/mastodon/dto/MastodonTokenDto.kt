package mastodon.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Property names keep the snake_case JSON keys, and created_at is read as a Long.
 */
@Serializable(with = MastodonTokenDtoSerializer::class)
internal data class MastodonTokenDto(
    @SerialName("access_token") val access_token: String,
    @SerialName("token_type") val token_type: String,
    val scope: String,
    @SerialName("created_at") val created_at: Long,
)
