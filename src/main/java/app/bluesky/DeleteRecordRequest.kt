package app.bluesky

import kotlinx.serialization.Serializable

/**
 * Request body for deleting the record [rkey] from [collection] in the repo [repo].
 */
@Serializable(with = DeleteRecordRequestSerializer::class) public data class DeleteRecordRequest(
  val repo: String,
  val collection: String,
  val rkey: String,
)
