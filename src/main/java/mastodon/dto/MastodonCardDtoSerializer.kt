/*
 * Converts MastodonCardDto to and from kotlinx.serialization formats with a four-element
 * descriptor whose order fixes the indices used by decoding and encoding. All four elements are
 * plain strings. Decoding tracks which elements arrived in a bit mask and requires url. It fills a
 * missing title, description or type with an empty string. Encoding drops those three when they
 * equal the empty default.
 */
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package mastodon.dto

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object MastodonCardDtoSerializer : GeneratedSerializer<MastodonCardDto> {
    /**
     * Only url, at index 0, is marked required; title, description and type are optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("me.fenrolor.fastsm.platform.mastodon.MastodonCardDto", this, 4).also { d ->
        d.addElement("url", false)
        d.addElement("title", true)
        d.addElement("description", true)
        d.addElement("type", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val string = String.serializer()
        // All four are non-nullable strings, listed in descriptor order.
        return arrayOf(string, string, string, string)
    }

    override fun deserialize(decoder: Decoder): MastodonCardDto {
        val descriptor = descriptor
        val dec = decoder.beginStructure(descriptor)
        // Bits 1, 2, 4 and 8 mark url, title, description and type as read.
        var seen = 0
        var url: String? = null
        var title: String? = null
        var description: String? = null
        var type: String? = null
        var loop = true
        while (loop) {
            val index = dec.decodeElementIndex(descriptor)
            when (index) {
                -1 -> loop = false
                0 -> {
                    url = dec.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    title = dec.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    description = dec.decodeStringElement(descriptor, 2)
                    seen = seen or 4
                }
                3 -> {
                    type = dec.decodeStringElement(descriptor, 3)
                    seen = seen or 8
                }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        // "url" is required; the others fall back to an empty string
        if ((seen and 1) != 1) {
            // Input without url leaves bit 1 clear; for example, title and description alone give
            // seen = 6, so this throws.
            throwMissingFieldException(seen, 1, descriptor)
        }
        // The empty-string fallbacks match the constructor defaults, so a card missing those
        // fields equals a default-constructed one.
        return MastodonCardDto(url!!, title ?: "", description ?: "", type ?: "")
    }

    override fun serialize(encoder: Encoder, value: MastodonCardDto) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.url)
        // Empty strings count as the default and are omitted unless the encoder writes defaults; a
        // title of "" still comes back as "" through the decode fallback.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.title != "") {
            output.encodeStringElement(descriptor, 1, value.title)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.description != "") {
            output.encodeStringElement(descriptor, 2, value.description)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.type != "") {
            output.encodeStringElement(descriptor, 3, value.type)
        }
        output.endStructure(descriptor)
    }

    /**
     * MastodonCardDto has no type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
