/*
 * Implements the kotlinx serializer for the search-actors response, which has two optional
 * elements, actors and cursor. serialize writes an element only when it differs from its default
 * (empty list, null cursor) or when the format asks for defaults. deserialize starts from those
 * same defaults and overwrites whichever indexes the decoder reports, so any missing field keeps
 * its default.
 */
@file:OptIn(kotlinx.serialization.ExperimentalSerializationApi::class, kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bluesky

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object SearchActorsResponseSerializer : GeneratedSerializer<BskySearchActorsResponseDto> {

    /**
     * The descriptor declares two elements, with 0 for actors and 1 for cursor. serialize,
     * deserialize and childSerializers must all use these same indexes in this order.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.example.fastsm.platform.bluesky.BskySearchActorsResponseDto",
        this,
        2,
    ).apply {
        // Passing true marks each element optional, so input that lacks it still decodes.
        addElement("actors", true)
        addElement("cursor", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(ListSerializer(BskyProfileBasicDto.serializer()), String.serializer().nullable)

    override fun serialize(encoder: Encoder, value: BskySearchActorsResponseDto) {
        encoder.encodeStructure(descriptor) {
            val hasActors = value.actors != emptyList<BskyProfileBasicDto>()
            // Example: an empty actor list with a null cursor encodes as an empty object unless
            // the format encodes defaults.
            if (shouldEncodeElementDefault(descriptor, 0) || hasActors) {
                encodeSerializableElement(descriptor, 0, ListSerializer(BskyProfileBasicDto.serializer()), value.actors)
            }
            val hasCursor = value.cursor != null
            if (shouldEncodeElementDefault(descriptor, 1) || hasCursor) {
                encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.cursor)
            }
        }
    }

    override fun deserialize(decoder: Decoder): BskySearchActorsResponseDto {
        var actors: List<BskyProfileBasicDto> = emptyList()
        var cursor: String? = null
        decoder.decodeStructure(descriptor) {
            while (true) {
                // The loop ends when the decoder returns DECODE_DONE. Any index besides 0 and 1
                // makes decoding fail.
                when (val i = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> { actors = decodeSerializableElement(descriptor, 0, ListSerializer(BskyProfileBasicDto.serializer()), actors) }
                    1 -> { cursor = decodeNullableSerializableElement(descriptor, 1, String.serializer(), cursor) }
                    else -> throw SerializationException("An unknown field for index $i")
                }
            }
        }
        return BskySearchActorsResponseDto(
            actors,
            cursor,
        )
    }
}
