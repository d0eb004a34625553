package mastodon.dto

import kotlinx.serialization.Serializable

/** The answer of a v2 search: matching accounts, statuses and hashtags. */
@Serializable
internal data class MastodonSearchDto(
    val accounts: List<MastodonAccountDto> = emptyList(),
    val statuses: List<MastodonStatusDto> = emptyList(),
    val hashtags: List<MastodonTagDto> = emptyList(),
)
