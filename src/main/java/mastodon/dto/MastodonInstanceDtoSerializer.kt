/*
 * Converts MastodonInstanceDto to and from a structured format with two optional, nullable
 * elements: configuration, handled by MastodonInstanceConfigurationDtoSerializer, and
 * max_toot_chars, an Int. deserialize passes whatever it found, or null, to the two-argument
 * constructor; serialize writes each element only when non-null or when the encoder asks for
 * defaults. Indices 0 and 1 must stay aligned across the descriptor and all three methods.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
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

object MastodonInstanceDtoSerializer : GeneratedSerializer<MastodonInstanceDto> {
    /**
     * Index 0 reuses the configuration serializer object, made nullable; index 1 is a nullable
     * Int.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        MastodonInstanceConfigurationDtoSerializer.nullable,
        Int.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): MastodonInstanceDto {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        var seenMask = 0
        var configuration: MastodonInstanceConfigurationDto? = null
        var maxTootChars: Int? = null
        loop@ while (true) {
            // Elements may arrive in any order; -1 ends the loop and any index above 1 throws
            // UnknownFieldException.
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> break@loop
                0 -> {
                    // The nested object is decoded entirely by
                    // MastodonInstanceConfigurationDtoSerializer.
                    configuration = composite.decodeNullableSerializableElement(descriptor, 0, MastodonInstanceConfigurationDtoSerializer, configuration)
                    seenMask = seenMask or 0x1
                }
                1 -> {
                    // A JSON null and a missing max_toot_chars both leave the value null, so the
                    // two cannot be told apart afterwards.
                    maxTootChars = composite.decodeNullableSerializableElement(descriptor, 1, Int.serializer(), maxTootChars)
                    seenMask = seenMask or 0x2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Neither element is required, so an empty object decodes to an instance with both fields
        // null.
        return MastodonInstanceDto(configuration, maxTootChars)
    }

    override fun serialize(encoder: Encoder, value: MastodonInstanceDto) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.configuration != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, MastodonInstanceConfigurationDtoSerializer, value.configuration)
        }
        // With defaults not encoded, maxTootChars = 500 writes max_toot_chars, while a null
        // configuration writes nothing for index 0.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.maxTootChars != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, Int.serializer(), value.maxTootChars)
        }
        composite.endStructure(descriptor)
    }

    /**
     * max_toot_chars is the input key for maxTootChars, matched only through index 1.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.example.fastsm.platform.mastodon.MastodonInstanceDto", this, 2).apply {
        addElement("configuration", true)
        addElement("max_toot_chars", true)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
