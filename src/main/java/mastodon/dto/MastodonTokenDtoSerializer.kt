/*
 * Converts MastodonTokenDto, which holds three strings and a Long timestamp, to and from
 * kotlinx.serialization formats. It uses a four-element descriptor in the order access_token,
 * token_type, scope, created_at. Every element is required, so decoding fails unless all four
 * arrive. Encoding writes all four unconditionally, with no default check.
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

internal object MastodonTokenDtoSerializer : GeneratedSerializer<MastodonTokenDto> {
    /**
     * All four elements are marked non-optional, which is why the mask below must reach 15.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("me.fenrolor.fastsm.platform.mastodon.MastodonTokenDto", this, 4).also { d ->
        d.addElement("access_token", false)
        d.addElement("token_type", false)
        d.addElement("scope", false)
        d.addElement("created_at", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        // created_at uses the Long serializer, and the other three are strings.
        return arrayOf(stringSerializer, stringSerializer, stringSerializer, Long.serializer())
    }

    override fun deserialize(decoder: Decoder): MastodonTokenDto {
        val descriptor = descriptor
        val dec = decoder.beginStructure(descriptor)
        // Bits 1, 2, 4 and 8 mark the four elements, so reading all of them gives 1 + 2 + 4 + 8 =
        // 15.
        var seen = 0
        var accessToken: String? = null
        var tokenType: String? = null
        var scope: String? = null
        // The 0L start value never reaches the result, because a missing created_at fails the mask
        // check.
        var createdAt = 0L
        var loop = true
        while (loop) {
            val index = dec.decodeElementIndex(descriptor)
            when (index) {
                -1 -> loop = false
                0 -> {
                    accessToken = dec.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    tokenType = dec.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    scope = dec.decodeStringElement(descriptor, 2)
                    seen = seen or 4
                }
                3 -> {
                    createdAt = dec.decodeLongElement(descriptor, 3)
                    seen = seen or 8
                }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        // All four fields are required
        if ((seen and 15) != 15) {
            // Input lacking scope gives seen = 11, and 11 and 15 is 11, so this throws and reports
            // the missing element.
            throwMissingFieldException(seen, 15, descriptor)
        }
        return MastodonTokenDto(accessToken!!, tokenType!!, scope!!, createdAt)
    }

    override fun serialize(encoder: Encoder, value: MastodonTokenDto) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        // There are no shouldEncodeElementDefault checks here, because no element has a default
        // value.
        output.encodeStringElement(descriptor, 0, value.accessToken)
        output.encodeStringElement(descriptor, 1, value.tokenType)
        output.encodeStringElement(descriptor, 2, value.scope)
        output.encodeLongElement(descriptor, 3, value.createdAt)
        output.endStructure(descriptor)
    }

    /**
     * MastodonTokenDto has no type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
