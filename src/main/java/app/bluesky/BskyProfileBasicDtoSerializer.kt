/*
 * Reads and writes BskyProfileBasicDto as an object of four string elements: did and handle are
 * required, and displayName and avatar are nullable. Decoding gathers values in locals and tracks
 * the two required ones in a two-bit mask, throwing if either is missing.
 * BskyPostViewDtoSerializer uses this serializer for its author element. Encoding writes did and
 * handle every time, and writes the other two only when they are non-null or the encoder asks for
 * defaults.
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

// Serializer for BskyProfileBasicDto; displayName and avatar are optional.
object BskyProfileBasicDtoSerializer : GeneratedSerializer<BskyProfileBasicDto> {
    /**
     * Element order fixes the indexes used in childSerializers, deserialize and serialize, and
     * false marks did and handle as required.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("org.example.fastsm.platform.bluesky.BskyProfileBasicDto", this, 4).apply {
            addElement("did", false)
            addElement("handle", false)
            addElement("displayName", true)
            addElement("avatar", true)
        }

    /**
     * Indexes 2 and 3 use nullable serializers, so a null value is accepted for displayName and
     * avatar.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(), String.serializer(), String.serializer().nullable, String.serializer().nullable,
    )

    override fun deserialize(decoder: Decoder): BskyProfileBasicDto {
        val inputDecoder = decoder.beginStructure(descriptor)
        // Bit 1 records did and bit 2 records handle.
        var seen = 0
        var did: String? = null
        var handle: String? = null
        var displayName: String? = null
        var avatar: String? = null
        // Elements are consumed in whatever order the input supplies them, until DECODE_DONE.
        while (true) {
            when (val index = inputDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    did = inputDecoder.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    handle = inputDecoder.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                // This element is optional, so it sets no mask bit, and a missing key leaves
                // displayName null.
                2 -> displayName = inputDecoder.decodeNullableSerializableElement(descriptor,
                    2, String.serializer(), displayName,
                )

                3 -> avatar = inputDecoder.decodeNullableSerializableElement(descriptor,
                    3, String.serializer(), avatar,
                )

                else -> throw UnknownFieldException(index)
            }
        }
        inputDecoder.endStructure(descriptor)
        // did and handle are required.
        if ((seen and 0b11) != 0b11) {
            // Example: input with only handle gives seen = 2; 2 and 3 is 2, not 3, so this throws
            // and reports did as missing.
            throwMissingFieldException(seen, 0b11, descriptor)
        }
        // did and handle are non-null here because both bits passed the mask check.
        return BskyProfileBasicDto(
            did!!, handle!!, displayName,
            avatar,
        )
    }

    override fun serialize(encoder: Encoder, value: BskyProfileBasicDto) {
        val outputEncoder = encoder.beginStructure(descriptor)
        outputEncoder.encodeStringElement(descriptor, 0, value.did)
        outputEncoder.encodeStringElement(descriptor, 1, value.handle)
        // displayName is skipped when null unless the encoder is writing defaults, and avatar
        // below follows the same rule.
        if (outputEncoder.shouldEncodeElementDefault(descriptor, 2) || value.displayName != null) {
            outputEncoder.encodeNullableSerializableElement(descriptor,
                2, String.serializer(), value.displayName,
            )
        }
        if (outputEncoder.shouldEncodeElementDefault(descriptor, 3) || value.avatar != null) {
            outputEncoder.encodeNullableSerializableElement(descriptor,
                3, String.serializer(), value.avatar,
            )
        }
        outputEncoder.endStructure(descriptor)
    }

    /**
     * BskyProfileBasicDto has no type parameters, so nothing is returned.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
