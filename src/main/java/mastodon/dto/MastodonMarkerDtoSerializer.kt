/*
 * Reads and writes MastodonMarkerDto as a structure with one required string element, named
 * "last_read_id" and mapped to lastReadId. When the key is absent, deserialize leaves the single
 * mask bit at 0, and the class's decoding constructor then throws a missing-field error. serialize
 * writes the field every time. The descriptor from init serves both directions, so the name and
 * index 0 must stay aligned with the encode and decode calls.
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
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object MastodonMarkerDtoSerializer : GeneratedSerializer<MastodonMarkerDto> {
    override val descriptor: SerialDescriptor

    init {
        val pluginDescriptor = PluginGeneratedSerialDescriptor("me.fenrolor.fastsm.platform.mastodon.MastodonMarkerDto", this, 1)
        // The wire name is snake case while the property is lastReadId, and this string decides
        // which key is read and written.
        pluginDescriptor.addElement("last_read_id", false)
        descriptor = pluginDescriptor
    }

    override fun deserialize(decoder: Decoder): MastodonMarkerDto {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)
        var lastReadId: String? = null
        var reading = true
        var seenMask = 0
        // Loops until decodeElementIndex returns -1; only index 0 is accepted, and any other index throws UnknownFieldException.
        while (reading) {
            val index = composite.decodeElementIndex(descriptor)
            if (index != -1) {
                if (index != 0) {
                    throw UnknownFieldException(index)
                }
                lastReadId = composite.decodeStringElement(descriptor, 0)
                // Assigning 1 instead of or-ing is enough with a single field, and each repeated
                // index 0 overwrites lastReadId with the newer string.
                seenMask = 1
                continue
            }
            reading = false
        }
        composite.endStructure(descriptor)
        return MastodonMarkerDto(seenMask, lastReadId)
    }

    override fun serialize(encoder: Encoder, value: MastodonMarkerDto) {
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.lastReadId)
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // A single StringSerializer, matching the one element.
        return arrayOf(StringSerializer)
    }
}
