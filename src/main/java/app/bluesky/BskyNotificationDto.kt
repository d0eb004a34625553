package app.bluesky

import app.bluesky.record.RecordValue
import kotlinx.serialization.Serializable

/**
 * One notification: who caused it ([author]), why ([reason]) and the [record] involved.
 */
@Serializable(with = BskyNotificationDtoSerializer::class) public data class BskyNotificationDto(
  val uri: String,
  val cid: String,
  val author: BskyProfileBasicDto,
  val reason: String,
  val reasonSubject: String? = null,
  val record: RecordValue,
  val isRead: Boolean = false,
  val indexedAt: String,
)
