package app.bluesky

import kotlinx.serialization.Serializable

/**
 * Both properties have defaults, so an empty object decodes to an empty list with no cursor.
 */
@Serializable
data class BskyNotificationsResponseDto(
    val notifications: List<BskyNotificationDto> = emptyList(),
    val cursor: String? = null,
)
