/*
 * Serializable pair of identifier and password strings, encoded as a two-key JSON object.
 */
package app.bluesky

import kotlinx.serialization.Serializable

@Serializable
data class CreateSessionRequest(val identifier: String, val password: String)
