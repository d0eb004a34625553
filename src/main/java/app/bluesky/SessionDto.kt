/*
 * Holds four required strings and an optional email that defaults to null.
 */
package app.bluesky

import kotlinx.serialization.Serializable

@Serializable(with = SessionDtoSerializer::class)
data class SessionDto(
    val did: String,
    val handle: String,
    val accessJwt: String,
    val refreshJwt: String,
    val email: String? = null,
)
