/*
 * Converts MastodonListDto to and from any kotlinx.serialization format as a structure of two
 * required strings, "id" then "title". deserialize takes the fields in whatever order the decoder
 * yields them and records each one in a bit mask. It passes that mask to the class's decoding
 * constructor, which throws a missing-field error unless both bits are set. serialize always
 * writes both fields in descriptor order. The descriptor built in init serves both directions, so
 * indexes 0 and 1 must stay aligned between the addElement calls and the encode and decode calls.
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

public object MastodonListDtoSerializer : GeneratedSerializer<MastodonListDto> {
    override val descriptor: SerialDescriptor

    init {
        // The last argument, 2, is the element count, and the false flag on both addElement calls
        // marks neither field as optional.
        val pluginDescriptor = PluginGeneratedSerialDescriptor("me.fenrolor.fastsm.platform.mastodon.MastodonListDto", this, 2)
        pluginDescriptor.addElement("id", false)
        pluginDescriptor.addElement("title", false)
        descriptor = pluginDescriptor
    }

    override fun deserialize(decoder: Decoder): MastodonListDto {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)
        var id: String? = null
        var reading = true
        var seenMask = 0
        var title: String? = null
        // Index 0 sets mask bit 1 and index 1 sets bit 2; any other index throws UnknownFieldException.
        while (reading) {
            val index = composite.decodeElementIndex(descriptor)
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        throw UnknownFieldException(index)
                    }
                    title = composite.decodeStringElement(descriptor, 1)
                    seenMask = seenMask or 2
                    continue
                }
                id = composite.decodeStringElement(descriptor, 0)
                seenMask = seenMask or 1
                continue
            }
            reading = false
        }
        composite.endStructure(descriptor)
        // Example: input holding only "id" leaves seenMask at 1, so the constructor reports
        // "title" as missing before anything unwraps the null.
        return MastodonListDto(id, seenMask, title)
    }

    /**
     * No shouldEncodeElementDefault check is made here, because neither field has a default.
     */
    override fun serialize(encoder: Encoder, value: MastodonListDto) {
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.id)
        composite.encodeStringElement(descriptor, 1, value.title)
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }

    /**
     * Two StringSerializer entries, one for each element in descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer, StringSerializer)
    }
}
