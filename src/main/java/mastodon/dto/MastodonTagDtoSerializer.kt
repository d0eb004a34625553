/*
 * Converts MastodonTagDto to and from kotlinx.serialization formats with a two-element descriptor.
 * Name sits at index 0 and is required; url sits at index 1 and is optional and nullable. Decoding
 * records the elements it reads in a bit mask and fails when name is absent. Encoding always
 * writes name, and writes url only when it is non-null or the format asks for defaults.
 */
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package mastodon.dto

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object MastodonTagDtoSerializer : GeneratedSerializer<MastodonTagDto> {
    /**
     * Name is marked non-optional and url optional, and the indices follow this order.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("me.fenrolor.fastsm.platform.mastodon.MastodonTagDto", this, 2).also { d ->
        d.addElement("name", false)
        d.addElement("url", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        return arrayOf(stringSerializer, stringSerializer.nullable)
    }

    override fun deserialize(decoder: Decoder): MastodonTagDto {
        val descriptor = descriptor
        val dec = decoder.beginStructure(descriptor)
        // Bit 1 is name and bit 2 is url; input holding only url gives seen = 2, which fails the
        // check below.
        var seen = 0
        var name: String? = null
        var url: String? = null
        var loop = true
        while (loop) {
            val index = dec.decodeElementIndex(descriptor)
            when (index) {
                -1 -> loop = false
                0 -> {
                    name = dec.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    // Both an explicit null and an absent key leave url null.
                    url = dec.decodeNullableSerializableElement(descriptor, 1, String.serializer(), url)
                    seen = seen or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        // "name" is required
        if ((seen and 1) != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        // The non-null assertion on name cannot throw after the mask check.
        return MastodonTagDto(name!!, url)
    }

    override fun serialize(encoder: Encoder, value: MastodonTagDto) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.name)
        // A null url matches its default, so it is skipped unless defaults are encoded.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.url != null) {
            output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.url)
        }
        output.endStructure(descriptor)
    }

    /**
     * MastodonTagDto has no type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
