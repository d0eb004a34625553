package app.bluesky

import kotlinx.serialization.Serializable

/**
 * The full profile `getProfile` answers with; [viewer] tells how the signed-in account relates to it.
 */
@Serializable
data class BskyProfileViewDetailedDto(
    val did: String,
    val handle: String,
    val displayName: String? = null,
    val description: String? = null,
    val avatar: String? = null,
    val banner: String? = null,
    val followersCount: Int = 0,
    val followsCount: Int = 0,
    val postsCount: Int = 0,
    val viewer: BskyProfileViewerDto? = null,
)

/**
 * The record URIs of the signed-in account's follow and block of the profile, and its follow back.
 */
@Serializable
data class BskyProfileViewerDto(
    val following: String? = null,
    val followedBy: String? = null,
    val blocking: String? = null,
    val muted: Boolean = false,
)
