/*
 * Serializes MastodonInstanceStatusesConfigDto, whose single optional field max_characters is a
 * nullable Int. deserialize loops over element indexes, keeps the last value read and a one-bit
 * mask of whether the key appeared, then builds the DTO through its mask-taking constructor.
 * serialize writes the field only when it has a value or the encoder asks for defaults.
 */
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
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
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

public object MastodonInstanceStatusesConfigDtoSerializer : GeneratedSerializer<MastodonInstanceStatusesConfigDto> {
    override val descriptor: SerialDescriptor

    init {
        // One element, max_characters, flagged true like the other defaulted fields in these DTOs,
        // so it may be absent.
        val pluginDescriptor = PluginGeneratedSerialDescriptor("me.fenrolor.fastsm.platform.mastodon.MastodonInstanceStatusesConfigDto", this, 1)
        pluginDescriptor.addElement("max_characters", true)
        descriptor = pluginDescriptor
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Matches the descriptor's one element: a nullable Int, so a JSON null decodes without
        // error.
        return arrayOf(IntSerializer.nullable)
    }

    override fun deserialize(decoder: Decoder): MastodonInstanceStatusesConfigDto {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)
        var maxCharacters: Int? = null
        var reading = true
        // Stays 0 when max_characters is absent, telling the constructor which fields were read.
        var seenMask = 0
        // Reads until decodeElementIndex returns -1; only index 0 is accepted, and any other index throws UnknownFieldException.
        while (reading) {
            val index = composite.decodeElementIndex(descriptor)
            if (index != -1) {
                if (index != 0) {
                    throw UnknownFieldException(index)
                }
                // A repeated key is read again, and the later value is kept.
                maxCharacters = composite.decodeNullableSerializableElement(descriptor, 0, IntSerializer, maxCharacters)
                // With a single field, assigning 1 is the same as setting bit 1.
                seenMask = 1
                continue
            }
            reading = false
        }
        // endStructure follows the loop so the decoder can finish the object it opened.
        composite.endStructure(descriptor)
        return MastodonInstanceStatusesConfigDto(seenMask, maxCharacters)
    }

    override fun serialize(encoder: Encoder, value: MastodonInstanceStatusesConfigDto) {
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)
        // This is asked once per write and reports whether the format wants defaulted elements
        // written.
        val encodeDefaults = composite.shouldEncodeElementDefault(descriptor, 0)
        val maxCharacters = value.maxCharacters
        // A null max_characters is written only when shouldEncodeElementDefault returns true.
        if (encodeDefaults || maxCharacters != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, IntSerializer, maxCharacters)
        }
        composite.endStructure(descriptor)
    }

    /**
     * Returns an empty array because the DTO has no type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
