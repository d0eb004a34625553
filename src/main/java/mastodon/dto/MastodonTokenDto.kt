package mastodon.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON keys stay snake_case through SerialName, and created_at is read as a Long.
 */
@Serializable(with = MastodonTokenDtoSerializer::class)
internal data class MastodonTokenDto(
    @SerialName("access_token") val accessToken: String,
    @SerialName("token_type") val tokenType: String,
    val scope: String,
    @SerialName("created_at") val createdAt: Long,
)
