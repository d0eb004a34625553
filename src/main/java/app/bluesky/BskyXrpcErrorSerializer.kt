/*
 * Encodes and decodes BskyXrpcError as a structure of two optional, nullable strings: error at
 * index 0 and message at index 1. Encoding leaves out a null field unless the format asks for
 * defaults. Decoding starts both fields at null and fills whichever keys appear, so an absent key
 * stays null and never raises a missing-field error. The indices in serialize and deserialize must
 * follow the element order in descriptor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bluesky

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.UnknownFieldException

object BskyXrpcErrorSerializer : KSerializer<BskyXrpcError> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("me.fenrolor.fastsm.platform.bluesky.BskyXrpcError") {
        element<String?>("error", isOptional = true)
        element<String?>("message", isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: BskyXrpcError) {
        encoder.encodeStructure(descriptor) {
            // Example: when error is null and the format does not encode defaults, the key is left
            // out. With defaults on, an explicit null is written.
            if(shouldEncodeElementDefault(descriptor, 0) || value.error != null)
                encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.error)
            if(shouldEncodeElementDefault(descriptor, 1) || value.message != null)
                encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.message)
        }
    }

    override fun deserialize(decoder: Decoder): BskyXrpcError = decoder.decodeStructure(descriptor) {
        var error: String? = null
        var message: String? = null

        loop@while(true) {
            when(val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> error = decodeNullableSerializableElement(descriptor, 0, String.serializer(), error)
                1 -> message = decodeNullableSerializableElement(descriptor, 1, String.serializer(), message)
                else -> throw UnknownFieldException(index)
            }
        }

        // An empty object {} yields BskyXrpcError(error = null, message = null).
        BskyXrpcError(error = error, message = message)
    }
}
