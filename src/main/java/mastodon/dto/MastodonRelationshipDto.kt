package mastodon.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** How the signed-in account relates to the account [id]. */
@Serializable
public data class MastodonRelationshipDto(
    val id: String,
    val following: Boolean = false,
    val requested: Boolean = false,
    @SerialName("followed_by") val followedBy: Boolean = false,
    val muting: Boolean = false,
    val blocking: Boolean = false,
)
