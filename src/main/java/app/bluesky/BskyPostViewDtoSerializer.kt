/*
 * Converts BskyPostViewDto to and from any kotlinx.serialization format by hand, one element at a
 * time. The descriptor fixes ten element indexes, and childSerializers, deserialize and serialize
 * must all use that same order. Decoding collects values in locals, records the four required
 * elements in a bit mask and fails if any of them is absent. It hands author and the nullable
 * viewer to their own serializers in this package. Encoding writes the required four every time
 * and writes the rest only when they differ from their defaults or the encoder asks for defaults.
 */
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
     * Element names are the keys that are read and written, and the second argument marks an
     * element optional, so only indexes 0 to 3 must be present on input.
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
     * Entry i must be the serializer for element i of the descriptor, which reads this array to
     * describe each element's type; reordering one without the other breaks decoding.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(), String.serializer(), BskyProfileBasicDtoSerializer,
        JsonObject.serializer(), Int.serializer(), Int.serializer(), Int.serializer(),
        String.serializer().nullable, BskyPostViewerDtoSerializer.nullable, JsonObject.serializer().nullable,
    )

    override fun deserialize(decoder: Decoder): BskyPostViewDto {
        val inputDecoder = decoder.beginStructure(descriptor)
        // Bit n is set when required element n is read: uri sets 1, cid 2, author 4 and record 8.
        var seen = 0
        var uri: String? = null
        var cid: String? = null
        var author: BskyProfileBasicDto? = null
        var record: JsonObject? = null
        // Optional elements start at their declared defaults, so an absent key yields 0 or null,
        // which matches the constructor defaults.
        var replyCount = 0
        var repostCount = 0
        var likeCount = 0
        var indexedAt: String? = null
        var viewer: BskyPostViewerDto? = null
        var embed: JsonObject? = null
        // Keys may come in any order, and the loop ends only when the decoder reports DECODE_DONE.
        while (true) {
            when (val index = inputDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    uri = inputDecoder.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    cid = inputDecoder.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    author = inputDecoder.decodeSerializableElement(descriptor, 2, BskyProfileBasicDtoSerializer, author)
                    seen = seen or 4
                }
                3 -> {
                    record = inputDecoder.decodeSerializableElement(descriptor, 3, JsonObject.serializer(), record)
                    seen = seen or 8
                }
                // Counters are optional, so these branches set no seen bit, and an absent counter
                // stays 0.
                4 -> replyCount = inputDecoder.decodeIntElement(descriptor, 4)
                5 -> repostCount = inputDecoder.decodeIntElement(descriptor, 5)
                6 -> likeCount = inputDecoder.decodeIntElement(descriptor, 6)
                // A null value and an absent key both leave indexedAt as null.
                7 -> indexedAt = inputDecoder.decodeNullableSerializableElement(descriptor,
                    7, String.serializer(), indexedAt,
                )

                8 -> viewer = inputDecoder.decodeNullableSerializableElement(descriptor,
                    8, BskyPostViewerDtoSerializer, viewer,
                )

                9 -> embed = inputDecoder.decodeNullableSerializableElement(descriptor,
                    9, JsonObject.serializer(), embed,
                )

                else -> throw UnknownFieldException(index)
            }
        }
        // This pairs with beginStructure and runs before the mask check, so a missing field is
        // reported only after the whole object has been read.
        inputDecoder.endStructure(descriptor)
        // uri, cid, author and record are required.
        if ((seen and 0b1111) != 0b1111) {
            // Example: uri, cid and author are present but record is absent, so seen = 7; 7 and 15
            // is 7, not 15, so this throws and names record as missing.
            throwMissingFieldException(seen, 0b1111, descriptor)
        }
        // The mask check above guarantees uri, cid, author and record are non-null here.
        return BskyPostViewDto(
            uri!!, cid!!, author!!,
            record!!, replyCount, repostCount,
            likeCount, indexedAt, viewer,
            embed,
        )
    }

    override fun serialize(encoder: Encoder, value: BskyPostViewDto) {
        val outputEncoder = encoder.beginStructure(descriptor)
        outputEncoder.encodeStringElement(descriptor, 0, value.uri)
        outputEncoder.encodeStringElement(descriptor, 1, value.cid)
        outputEncoder.encodeSerializableElement(descriptor, 2, BskyProfileBasicDtoSerializer, value.author)
        outputEncoder.encodeSerializableElement(descriptor, 3, JsonObject.serializer(), value.record)
        // Example: with defaults off, replyCount 0, repostCount 2 and likeCount 0 write only
        // repostCount among the counters, and a reader restores the other two as 0.
        if (outputEncoder.shouldEncodeElementDefault(descriptor, 4) || value.replyCount != 0) {
            outputEncoder.encodeIntElement(descriptor, 4, value.replyCount)
        }
        if (outputEncoder.shouldEncodeElementDefault(descriptor, 5) || value.repostCount != 0) {
            outputEncoder.encodeIntElement(descriptor, 5, value.repostCount)
        }
        if (outputEncoder.shouldEncodeElementDefault(descriptor, 6) || value.likeCount != 0) {
            outputEncoder.encodeIntElement(descriptor, 6, value.likeCount)
        }
        // When shouldEncodeElementDefault returns true, this branch runs even for a null indexedAt
        // and hands null to the nullable serializer.
        if (outputEncoder.shouldEncodeElementDefault(descriptor, 7) || value.indexedAt != null) {
            outputEncoder.encodeNullableSerializableElement(descriptor,
                7, String.serializer(), value.indexedAt,
            )
        }
        if (outputEncoder.shouldEncodeElementDefault(descriptor, 8) || value.viewer != null) {
            outputEncoder.encodeNullableSerializableElement(descriptor,
                8, BskyPostViewerDtoSerializer, value.viewer,
            )
        }
        if (outputEncoder.shouldEncodeElementDefault(descriptor, 9) || value.embed != null) {
            outputEncoder.encodeNullableSerializableElement(descriptor,
                9, JsonObject.serializer(), value.embed,
            )
        }
        outputEncoder.endStructure(descriptor)
    }

    /**
     * BskyPostViewDto has no type parameters, so there are no serializers to supply.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
