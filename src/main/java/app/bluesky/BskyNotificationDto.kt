package app.bluesky

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * One notification: who caused it ([author]), why ([reason]) and the [record] involved.
 */
@Serializable(with = BskyNotificationDtoSerializer::class) public data class BskyNotificationDto(
  val uri: String,
  val cid: String,
  val author: BskyProfileBasicDto,
  val reason: String,
  val reasonSubject: String? = null,
  val record: JsonObject,
  val isRead: Boolean = false,
  val indexedAt: String,
)
