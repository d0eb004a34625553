/*
 * Holds one required did string, serialized by ResolveHandleResponseSerializer.
 */
package app.bluesky

import kotlinx.serialization.Serializable

@Serializable(with = ResolveHandleResponseSerializer::class)
data class ResolveHandleResponse(val did: String)
