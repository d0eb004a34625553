package mastodon.dto

import kotlinx.serialization.Serializable

/** An account mentioned in a status. */
@Serializable
public data class MastodonMentionDto(
    val id: String,
    val username: String,
    val acct: String,
    val url: String? = null,
)
