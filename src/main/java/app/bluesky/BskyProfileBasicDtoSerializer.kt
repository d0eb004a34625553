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
     * Did and handle are required. DisplayName and avatar are optional and default to null.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("org.example.fastsm.platform.bluesky.BskyProfileBasicDto", this, 4).apply {
            addElement("did", false)
            addElement("handle", false)
            addElement("displayName", true)
            addElement("avatar", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(), String.serializer(), String.serializer().nullable, String.serializer().nullable,
    )

    override fun deserialize(decoder: Decoder): BskyProfileBasicDto {
        val dec = decoder.beginStructure(descriptor)
        // Only bits 1 (did) and 2 (handle) are tracked, hence the 0b11 mask below.
        var seen = 0
        var s0: String? = null
        var s1: String? = null
        var s2: String? = null
        var s3: String? = null
        while (true) {
            // Keys can come in any order. Indices outside 0..3 throw UnknownFieldException.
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
                // Nullable elements accept an explicit null and set no seen bit.
                2 -> s2 = dec.decodeNullableSerializableElement(descriptor,
                    2, String.serializer(), s2,
                )

                3 -> s3 = dec.decodeNullableSerializableElement(descriptor,
                    3, String.serializer(), s3,
                )

                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        // did and handle are required.
        if ((seen and 0b11) != 0b11) {
            // Example: if only did is present, seen = 0b01 and handle is reported missing.
            throwMissingFieldException(seen, 0b11, descriptor)
        }
        // S0 and s1 are non-null here because both bits passed the mask check.
        return BskyProfileBasicDto(
            s0!!, s1!!, s2,
            s3,
        )
    }

    override fun serialize(encoder: Encoder, value: BskyProfileBasicDto) {
        val comp = encoder.beginStructure(descriptor)
        comp.encodeStringElement(descriptor, 0, value.did)
        comp.encodeStringElement(descriptor, 1, value.handle)
        // A null displayName or avatar writes no key unless defaults are encoded.
        if (comp.shouldEncodeElementDefault(descriptor, 2) || value.displayName != null) {
            comp.encodeNullableSerializableElement(descriptor,
                2, String.serializer(), value.displayName,
            )
        }
        if (comp.shouldEncodeElementDefault(descriptor, 3) || value.avatar != null) {
            comp.encodeNullableSerializableElement(descriptor,
                3, String.serializer(), value.avatar,
            )
        }
        comp.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
