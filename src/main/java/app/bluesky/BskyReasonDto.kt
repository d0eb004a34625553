/*
 * Data holder pairing a "$type" string with an optional basic profile, both defaulted.
 */
package app.bluesky

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = BskyReasonDtoSerializer::class)
data class BskyReasonDto(
  @SerialName("\$type")
  val type: String = "",
  val by: BskyProfileBasicDto? = null,
)
