/*
 * Maps MastodonMediaDto to a five-element structure: the required strings "id" and "type", then
 * the optional nullable strings "url", "preview_url" and "description". deserialize reads the
 * elements in input order, stores each in a local and sets bit 1, 2, 4, 8 or 16 of seenMask for
 * indexes 0 to 4. It then passes the mask and the values to MastodonMediaDto's decoding
 * constructor. serialize writes id and type every time, and each optional string only when it is
 * non-null or the encoder requests defaults. The element order in init fixes the indexes used
 * below, so inserting a field shifts every later index and mask bit.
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object MastodonMediaDtoSerializer : GeneratedSerializer<MastodonMediaDto> {
    override val descriptor: SerialDescriptor

    init {
        // The count 5 must equal the number of addElement calls that follow.
        val pluginDescriptor = PluginGeneratedSerialDescriptor("me.fenrolor.fastsm.platform.mastodon.MastodonMediaDto", this, 5)
        pluginDescriptor.addElement("id", false)
        pluginDescriptor.addElement("type", false)
        // These snake-case names are the keys read and written, while the Kotlin properties use
        // camel case, as previewUrl does for "preview_url".
        pluginDescriptor.addElement("url", true)
        pluginDescriptor.addElement("preview_url", true)
        pluginDescriptor.addElement("description", true)
        descriptor = pluginDescriptor
    }

    override fun deserialize(decoder: Decoder): MastodonMediaDto {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)
        // Each bit records one seen element: 0x1 id, 0x2 type, 0x4 url, 0x8 preview_url and 0x10
        // description.
        var seenMask = 0
        var id: String? = null
        var type: String? = null
        var url: String? = null
        var previewUrl: String? = null
        var description: String? = null
        var reading = true
        while (reading) {
            val index = composite.decodeElementIndex(descriptor)
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                if (index != 4) {
                                    throw UnknownFieldException(index)
                                }
                                // An explicit null still sets bit 0x10 and leaves description
                                // null, so the mask tells a key that was present apart from one
                                // that was absent.
                                description = composite.decodeNullableSerializableElement(descriptor, 4, StringSerializer, description)
                                seenMask = seenMask or 0x10
                                continue
                            }
                            previewUrl = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer, previewUrl)
                            seenMask = seenMask or 8
                            continue
                        }
                        url = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, url)
                        seenMask = seenMask or 4
                        continue
                    }
                    // id and type decode as plain strings through decodeStringElement; the three optional strings
                    // use decodeNullableSerializableElement with StringSerializer and the prior value.
                    type = composite.decodeStringElement(descriptor, 1)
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
        // Example: input with only id, type and url ends the loop with seenMask 1 | 2 | 4 = 7, and
        // previewUrl and description stay null.
        return MastodonMediaDto(seenMask, id, type, url, previewUrl, description)
    }

    override fun serialize(encoder: Encoder, value: MastodonMediaDto) {
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)
        // The required id and type are written directly with encodeStringElement.
        composite.encodeStringElement(descriptor, 0, value.id)
        composite.encodeStringElement(descriptor, 1, value.type)
        // shouldEncodeElementDefault is checked before each optional field, so a null url, preview_url or
        // description is left out unless it returns true.
        val encodeDefaults = composite.shouldEncodeElementDefault(descriptor, 2)
        val url = value.url
        if (encodeDefaults || url != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, StringSerializer, url)
        }
        val encodeDefaults1 = composite.shouldEncodeElementDefault(descriptor, 3)
        val previewUrl = value.previewUrl
        if (encodeDefaults1 || previewUrl != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, StringSerializer, previewUrl)
        }
        val encodeDefaults2 = composite.shouldEncodeElementDefault(descriptor, 4)
        val description = value.description
        if (encodeDefaults2 || description != null) {
            composite.encodeNullableSerializableElement(descriptor, 4, StringSerializer, description)
        }
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Five child serializers in descriptor order, the last three nullable to match the
        // optional elements.
        return arrayOf(StringSerializer, StringSerializer, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable)
    }
}
