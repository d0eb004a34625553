@file:OptIn(kotlinx.serialization.ExperimentalSerializationApi::class, kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bluesky

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonObject

// Serializer for BskyPostViewDto; counters and nullable elements are skipped when they hold their defaults.
object BskyPostViewDtoSerializer : GeneratedSerializer<BskyPostViewDto> {
    /**
     * Ten elements. Indices 0 to 3 are required; 4 to 9 are optional and match the constructor
     * defaults.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("org.example.fastsm.platform.bluesky.BskyPostViewDto", this, 10).apply {
            addElement("uri", false)
            addElement("cid", false)
            addElement("author", false)
            addElement("record", false)
            addElement("replyCount", true)
            addElement("repostCount", true)
            addElement("likeCount", true)
            addElement("indexedAt", true)
            addElement("viewer", true)
            addElement("embed", true)
        }

    /**
     * Order must match the descriptor indices. Author uses BskyProfileBasicDtoSerializer and
     * viewer uses its nullable form.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(), String.serializer(), BskyProfileBasicDtoSerializer,
        JsonObject.serializer(), Int.serializer(), Int.serializer(), Int.serializer(),
        String.serializer().nullable, BskyPostViewerDtoSerializer.nullable, JsonObject.serializer().nullable,
    )

    override fun deserialize(decoder: Decoder): BskyPostViewDto {
        val dec = decoder.beginStructure(descriptor)
        // Bits 1, 2, 4 and 8 track uri, cid, author and record. Optional elements set no bit.
        var seen = 0
        var s0: String? = null
        var s1: String? = null
        var s2: BskyProfileBasicDto? = null
        var s3: JsonObject? = null
        // Counters start at 0, the same default BskyPostViewDto uses, so an absent count decodes
        // to 0.
        var i4 = 0
        var i5 = 0
        var i6 = 0
        var s7: String? = null
        var s8: BskyPostViewerDto? = null
        var s9: JsonObject? = null
        while (true) {
            when (val index = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    s0 = dec.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    s1 = dec.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    // The value decoded so far is passed as the previous value for this element.
                    s2 = dec.decodeSerializableElement(descriptor, 2, BskyProfileBasicDtoSerializer, s2)
                    seen = seen or 4
                }
                3 -> {
                    s3 = dec.decodeSerializableElement(descriptor, 3, JsonObject.serializer(), s3)
                    seen = seen or 8
                }
                4 -> i4 = dec.decodeIntElement(descriptor, 4)
                5 -> i5 = dec.decodeIntElement(descriptor, 5)
                6 -> i6 = dec.decodeIntElement(descriptor, 6)
                // An explicit null and an absent key both leave indexedAt null.
                7 -> s7 = dec.decodeNullableSerializableElement(descriptor,
                    7, String.serializer(), s7,
                )

                8 -> s8 = dec.decodeNullableSerializableElement(descriptor,
                    8, BskyPostViewerDtoSerializer, s8,
                )

                9 -> s9 = dec.decodeNullableSerializableElement(descriptor,
                    9, JsonObject.serializer(), s9,
                )

                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        // uri, cid, author and record are required.
        if ((seen and 0b1111) != 0b1111) {
            // Example: a post without record gives seen = 0b0111, and record is reported missing.
            throwMissingFieldException(seen, 0b1111, descriptor)
        }
        // The mask check above guarantees s0 to s3 are non-null here.
        return BskyPostViewDto(
            s0!!, s1!!, s2!!,
            s3!!, i4, i5,
            i6, s7, s8,
            s9,
        )
    }

    override fun serialize(encoder: Encoder, value: BskyPostViewDto) {
        val comp = encoder.beginStructure(descriptor)
        comp.encodeStringElement(descriptor, 0, value.uri)
        comp.encodeStringElement(descriptor, 1, value.cid)
        comp.encodeSerializableElement(descriptor, 2, BskyProfileBasicDtoSerializer, value.author)
        comp.encodeSerializableElement(descriptor, 3, JsonObject.serializer(), value.record)
        // A count of 0 equals the default and is omitted unless defaults are encoded. For example,
        // likeCount 0 writes no likeCount key, and decoding restores 0.
        if (comp.shouldEncodeElementDefault(descriptor, 4) || value.replyCount != 0) {
            comp.encodeIntElement(descriptor, 4, value.replyCount)
        }
        if (comp.shouldEncodeElementDefault(descriptor, 5) || value.repostCount != 0) {
            comp.encodeIntElement(descriptor, 5, value.repostCount)
        }
        if (comp.shouldEncodeElementDefault(descriptor, 6) || value.likeCount != 0) {
            comp.encodeIntElement(descriptor, 6, value.likeCount)
        }
        // Null optional values are omitted the same way, and decoding an absent key gives null
        // back.
        if (comp.shouldEncodeElementDefault(descriptor, 7) || value.indexedAt != null) {
            comp.encodeNullableSerializableElement(descriptor,
                7, String.serializer(), value.indexedAt,
            )
        }
        if (comp.shouldEncodeElementDefault(descriptor, 8) || value.viewer != null) {
            comp.encodeNullableSerializableElement(descriptor,
                8, BskyPostViewerDtoSerializer, value.viewer,
            )
        }
        if (comp.shouldEncodeElementDefault(descriptor, 9) || value.embed != null) {
            comp.encodeNullableSerializableElement(descriptor,
                9, JsonObject.serializer(), value.embed,
            )
        }
        comp.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
