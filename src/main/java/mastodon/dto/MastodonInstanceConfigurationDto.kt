/*
 * Wraps an optional statuses configuration, null when the input lacks it.
 */
package mastodon.dto

import kotlinx.serialization.Serializable

@Serializable(with = MastodonInstanceConfigurationDtoSerializer::class)
data class MastodonInstanceConfigurationDto(
    val statuses: MastodonInstanceStatusesConfigDto? = null,
)
