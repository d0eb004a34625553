package app.bluesky

import kotlinx.serialization.Serializable

/**
 * Both fields are required in the response; post() uses uri to fetch the created post.
 */
@Serializable
data class CreateRecordResponse(val uri: String, val cid: String)
