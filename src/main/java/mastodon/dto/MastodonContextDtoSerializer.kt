/*
 * Converts MastodonContextDto, which holds two lists of statuses named ancestors and descendants,
 * to and from kotlinx.serialization formats. The element serializers come from
 * MastodonContextDto.serializers at indices 0 and 1, matching the descriptor order. Both elements
 * are optional and no field is required, so decoding never throws for a missing list. It hands the
 * bit mask of read elements to the MastodonContextDto constructor, along with the two lists,
 * passing null for any list that was absent.
 */
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package mastodon.dto

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object MastodonContextDtoSerializer : GeneratedSerializer<MastodonContextDto> {
    /**
     * Both elements are optional, so an empty object decodes with seen = 0.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("me.fenrolor.fastsm.platform.mastodon.MastodonContextDto", this, 2).also { d ->
        d.addElement("ancestors", true)
        d.addElement("descendants", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Index 0 feeds ancestors and index 1 feeds descendants; this order has to match the
        // descriptor.
        val serializers = MastodonContextDto.serializers
        return arrayOf(serializers[0], serializers[1])
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): MastodonContextDto {
        val descriptor = descriptor
        val dec = decoder.beginStructure(descriptor)
        val serializers = MastodonContextDto.serializers
        // Bit 1 marks ancestors as read and bit 2 marks descendants; input holding only
        // descendants gives seen = 2.
        var seen = 0
        var ancestors: List<MastodonStatusDto>? = null
        var descendants: List<MastodonStatusDto>? = null
        var loop = true
        while (loop) {
            val index = dec.decodeElementIndex(descriptor)
            when (index) {
                -1 -> loop = false
                0 -> {
                    // The cast is unchecked. serializers[0] has no static element type, so the result is
                    // only assumed to be a list of statuses.
                    ancestors = dec.decodeSerializableElement(descriptor, 0, serializers[0], ancestors) as List<MastodonStatusDto>?
                    seen = seen or 1
                }
                1 -> {
                    descendants = dec.decodeSerializableElement(descriptor, 1, serializers[1], descendants) as List<MastodonStatusDto>?
                    seen = seen or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        // The mask goes to the constructor instead of being checked here, as the other serializers
        // do.
        return MastodonContextDto(seen, ancestors, descendants)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: MastodonContextDto) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        val serializers = MastodonContextDto.serializers
        // A list equal to the empty list is omitted unless the encoder writes defaults, and the
        // cast restores the element type that the serializers array lacks.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.ancestors != emptyList<MastodonStatusDto>()) {
            output.encodeSerializableElement(descriptor, 0, serializers[0] as KSerializer<List<MastodonStatusDto>>, value.ancestors)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.descendants != emptyList<MastodonStatusDto>()) {
            output.encodeSerializableElement(descriptor, 1, serializers[1] as KSerializer<List<MastodonStatusDto>>, value.descendants)
        }
        output.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
