/*
 * Reply to record creation, carrying the new record's uri and cid.
 */
package app.bluesky

import kotlinx.serialization.Serializable

@Serializable
data class CreateRecordResponse(
    val uri: String,
    val cid: String,
)
