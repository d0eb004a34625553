/*
 * Request body naming the target repo and collection, with the record as untyped JSON.
 */
package app.bluesky

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class CreateRecordRequest(
    val repo: String,
    val collection: String,
    val record: JsonObject,
)
