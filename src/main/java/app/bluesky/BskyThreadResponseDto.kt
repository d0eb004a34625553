/*
 * Declares the thread response type, read by a hand-written serializer.
 */
package app.bluesky

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable(with = BskyThreadResponseSerializer::class)
data class BskyThreadResponseDto(val thread: JsonElement)
