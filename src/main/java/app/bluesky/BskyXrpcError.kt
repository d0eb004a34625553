/*
 * Holds an error reply whose code and message may both be absent; decoding goes through a custom
 * serializer.
 */
package app.bluesky

import kotlinx.serialization.Serializable

@Serializable(with = BskyXrpcErrorSerializer::class)
data class BskyXrpcError(
    val error: String? = null,
    val message: String? = null,
)
