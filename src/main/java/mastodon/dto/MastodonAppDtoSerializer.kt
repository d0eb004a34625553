/*
 * Converts MastodonAppDto to and from kotlinx.serialization formats by walking a seven-element
 * descriptor. The descriptor's element order fixes the indices that childSerializers, deserialize
 * and serialize all use, so the three must change together. Decoding takes elements in whatever
 * order the format yields them and records each one in a bit mask. It rejects input that lacks
 * either client credential. Encoding always writes the two credentials, and writes the other
 * fields only when they are non-null or the format asks for defaults.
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

internal object MastodonAppDtoSerializer : GeneratedSerializer<MastodonAppDto> {
    /**
     * Element order sets indices 0 to 6, and the flag marks an element optional, so only client_id
     * (3) and client_secret (4) are required when decoding.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("me.fenrolor.fastsm.platform.mastodon.MastodonAppDto", this, 7).also { d ->
        d.addElement("id", true)
        d.addElement("name", true)
        d.addElement("website", true)
        d.addElement("client_id", false)
        d.addElement("client_secret", false)
        d.addElement("redirect_uri", true)
        d.addElement("vapid_key", true)
    }

    /**
     * Serializers are listed in descriptor order: the two credentials are non-nullable strings and
     * the rest are nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val string = String.serializer()
        return arrayOf(string.nullable, string.nullable, string.nullable, string, string, string.nullable, string.nullable)
    }

    override fun deserialize(decoder: Decoder): MastodonAppDto {
        val descriptor = descriptor
        val dec = decoder.beginStructure(descriptor)
        // Bit i is set once element i has been read; for example, client_id sets 8 and
        // client_secret sets 16.
        var seen = 0
        var appId: String? = null
        var appName: String? = null
        var website: String? = null
        var clientId: String? = null
        var clientSecret: String? = null
        var redirectUri: String? = null
        var vapidKey: String? = null
        var loop = true
        while (loop) {
            // Returns the next element's index in input order, or -1 when the structure has no
            // more elements.
            val index = dec.decodeElementIndex(descriptor)
            when (index) {
                -1 -> loop = false
                0 -> {
                    appId = dec.decodeNullableSerializableElement(descriptor, 0, String.serializer(), appId)
                    seen = seen or 1
                }
                1 -> {
                    appName = dec.decodeNullableSerializableElement(descriptor, 1, String.serializer(), appName)
                    seen = seen or 2
                }
                2 -> {
                    website = dec.decodeNullableSerializableElement(descriptor, 2, String.serializer(), website)
                    seen = seen or 4
                }
                3 -> {
                    // Unlike the optional fields, this one is read with the non-null string
                    // decoder, so the value stored here is never null.
                    clientId = dec.decodeStringElement(descriptor, 3)
                    seen = seen or 8
                }
                4 -> {
                    clientSecret = dec.decodeStringElement(descriptor, 4)
                    seen = seen or 16
                }
                5 -> {
                    redirectUri = dec.decodeNullableSerializableElement(descriptor, 5, String.serializer(), redirectUri)
                    seen = seen or 32
                }
                6 -> {
                    vapidKey = dec.decodeNullableSerializableElement(descriptor, 6, String.serializer(), vapidKey)
                    seen = seen or 64
                }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        // "client_id" and "client_secret" are required
        if ((seen and 24) != 24) {
            // For input with only client_id, seen and 24 is 8, not 24, so this throws and reports
            // the required elements whose bits are missing.
            throwMissingFieldException(seen, 24, descriptor)
        }
        // The non-null assertions cannot fail here, because both credential bits passed the mask
        // check.
        return MastodonAppDto(appId, appName, website, clientId!!, clientSecret!!, redirectUri, vapidKey)
    }

    override fun serialize(encoder: Encoder, value: MastodonAppDto) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        // An element equal to its null default is skipped unless the encoder is set to write
        // defaults, so absent fields stay absent in the output.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.id != null) {
            output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.id)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.name != null) {
            output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.name)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.website != null) {
            output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.website)
        }
        // The required credentials have no default, so they are written unconditionally.
        output.encodeStringElement(descriptor, 3, value.clientId)
        output.encodeStringElement(descriptor, 4, value.clientSecret)
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.redirectUri != null) {
            output.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.redirectUri)
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.vapidKey != null) {
            output.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.vapidKey)
        }
        output.endStructure(descriptor)
    }

    /**
     * MastodonAppDto has no type parameters, so there are no serializers to supply.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
