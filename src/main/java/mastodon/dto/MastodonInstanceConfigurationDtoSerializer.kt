/*
 * Converts MastodonInstanceConfigurationDto to and from a structured format with a one-element
 * descriptor. The single element, statuses, is optional and nullable, so deserialize yields null
 * when it is absent or explicitly null, and serialize leaves it out when null unless the encoder
 * asks for defaults.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package mastodon.dto

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object MastodonInstanceConfigurationDtoSerializer : GeneratedSerializer<MastodonInstanceConfigurationDto> {
    /**
     * One nullable serializer for index 0, matching the descriptor's only element.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        MastodonInstanceStatusesConfigDto.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): MastodonInstanceConfigurationDto {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        var seenMask = 0
        var statuses: MastodonInstanceStatusesConfigDto? = null
        loop@ while (true) {
            // Reads until decodeElementIndex returns -1; any index other than 0 throws
            // UnknownFieldException, since the descriptor declares a single element.
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> break@loop
                0 -> {
                    // A missing key and an explicit null both leave statuses null.
                    statuses = composite.decodeNullableSerializableElement(descriptor, 0, MastodonInstanceStatusesConfigDto.serializer(), statuses)
                    seenMask = seenMask or 0x1
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // No element is required, so the constructor receives whatever was read, null included.
        return MastodonInstanceConfigurationDto(statuses)
    }

    override fun serialize(encoder: Encoder, value: MastodonInstanceConfigurationDto) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.statuses != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, MastodonInstanceStatusesConfigDto.serializer(), value.statuses)
        }
        composite.endStructure(descriptor)
    }

    /**
     * Element 0 is flagged optional with true, so its absence is not an error.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.example.fastsm.platform.mastodon.MastodonInstanceConfigurationDto", this, 1).apply {
        addElement("statuses", true)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
