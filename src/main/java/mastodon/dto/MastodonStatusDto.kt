package mastodon.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Status (toot): identity and author, rendered HTML content, content warning, reply/boost
 * linkage, counts and state flags, plus the optional nested fields (`reblog`,
 * `media_attachments`, `mentions`, `card`, `quote`).
 */
@Serializable
public data class MastodonStatusDto(
    val id: String,
    val account: MastodonAccountDto,
    val content: String = "",
    @SerialName("created_at") val createdAt: String,
    @SerialName("favourites_count") val favouritesCount: Int = 0,
    @SerialName("reblogs_count") val reblogsCount: Int = 0,
    @SerialName("replies_count") val repliesCount: Int = 0,
    @SerialName("in_reply_to_id") val inReplyToId: String? = null,
    @SerialName("in_reply_to_account_id") val inReplyToAccountId: String? = null,
    val reblog: MastodonStatusDto? = null,
    @SerialName("media_attachments") val mediaAttachments: List<MastodonMediaDto> = emptyList(),
    val mentions: List<MastodonMentionDto> = emptyList(),
    val url: String? = null,
    val visibility: String? = null,
    @SerialName("spoiler_text") val spoilerText: String = "",
    val pinned: Boolean = false,
    val favourited: Boolean = false,
    val reblogged: Boolean = false,
    val bookmarked: Boolean = false,
    val card: MastodonCardDto? = null,
    val quote: MastodonQuoteDto? = null,
)
