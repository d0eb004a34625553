/*
 * Holds one account's fields; only id, username and acct lack defaults, so every other field falls
 * back to an empty, zero, false or null value when absent.
 */
package mastodon.dto

import kotlinx.serialization.Serializable

@Serializable(with = MastodonAccountDtoSerializer::class)
data class MastodonAccountDto(
    val id: String,
    val username: String,
    val acct: String,
    val displayName: String = "",
    val note: String = "",
    val avatar: String? = null,
    val header: String? = null,
    val followersCount: Int = 0,
    val followingCount: Int = 0,
    val statusesCount: Int = 0,
    val url: String? = null,
    val bot: Boolean = false,
    val locked: Boolean = false,
)
