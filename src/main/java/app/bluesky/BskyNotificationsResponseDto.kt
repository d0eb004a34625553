/*
 * Holds a list of notifications plus a nullable cursor, both defaulted, so an empty list with no
 * cursor is a valid value; encoding and decoding go through
 * BskyNotificationsResponseDtoSerializer.
 */
package app.bluesky

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

@Serializable(with = BskyNotificationsResponseDtoSerializer::class)
data class BskyNotificationsResponseDto(
    val notifications: List<BskyNotificationDto> = emptyList(),
    val cursor: String? = null,
) {
    companion object {
        /** Index 0 serializes [notifications]; BskyNotificationsResponseDtoSerializer reads it from here. */
        val childSerializers: Array<KSerializer<*>> = arrayOf(ListSerializer(BskyNotificationDtoSerializer))
    }
}
