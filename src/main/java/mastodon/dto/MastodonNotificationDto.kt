package mastodon.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A notification: who did what, and the status it is about when there is one. */
@Serializable
public data class MastodonNotificationDto(
    val id: String,
    val type: String,
    @SerialName("created_at") val createdAt: String,
    val account: MastodonAccountDto,
    val status: MastodonStatusDto? = null,
)
