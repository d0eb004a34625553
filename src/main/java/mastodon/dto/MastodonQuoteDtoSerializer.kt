/*
 * Converts MastodonQuoteDto to and from a structure of three optional elements. These are "state"
 * as a non-null string, "quoted_status" as a nullable MastodonStatusDto handled by that type's own
 * serializer, and "quoted_status_id" as a nullable string. deserialize records the keys it sees in
 * seenMask, and the class's decoding constructor substitutes "accepted" for a missing state and
 * null for the other two. serialize drops each field equal to its default unless the encoder
 * requests defaults, so a default-valued quote encodes as an empty structure and decodes back to
 * the same value. Decoding a quote recurses into the status serializer whenever quoted_status is
 * present.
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

public object MastodonQuoteDtoSerializer : GeneratedSerializer<MastodonQuoteDto> {
    override val descriptor: SerialDescriptor

    init {
        val pluginDescriptor = PluginGeneratedSerialDescriptor("me.fenrolor.fastsm.platform.mastodon.MastodonQuoteDto", this, 3)
        // All three elements are marked optional, so input missing any of them decodes without a
        // missing-field error.
        pluginDescriptor.addElement("state", true)
        pluginDescriptor.addElement("quoted_status", true)
        pluginDescriptor.addElement("quoted_status_id", true)
        descriptor = pluginDescriptor
    }

    override fun deserialize(decoder: Decoder): MastodonQuoteDto {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)
        // state starts as null, but the constructor unwraps it with !! only when bit 1 is set.
        // That bit is set only after decodeStringElement has stored a non-null string.
        var state: String? = null
        var reading = true
        var seenMask = 0
        var quotedStatus: MastodonStatusDto? = null
        var quotedStatusId: String? = null
        // Index 0 reads state as a plain string through decodeStringElement, indexes 1 and 2 go through
        // decodeNullableSerializableElement with their serializers, and unknown indexes throw UnknownFieldException.
        while (reading) {
            val index = composite.decodeElementIndex(descriptor)
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            throw UnknownFieldException(index)
                        }
                        quotedStatusId = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, quotedStatusId)
                        seenMask = seenMask or 4
                        continue
                    }
                    // The current quotedStatus is passed in as the previous value, and the nested
                    // status is decoded fully by MastodonStatusDto.serializer().
                    quotedStatus = composite.decodeNullableSerializableElement(descriptor, 1, MastodonStatusDto.serializer(), quotedStatus)
                    seenMask = seenMask or 2
                    continue
                }
                state = composite.decodeStringElement(descriptor, 0)
                seenMask = seenMask or 1
                continue
            }
            reading = false
        }
        composite.endStructure(descriptor)
        // Example: input with only "quoted_status_id" ends with seenMask 4, which gives state
        // "accepted", a null quotedStatus and the decoded ID.
        return MastodonQuoteDto(seenMask, state, quotedStatus, quotedStatusId)
    }

    override fun serialize(encoder: Encoder, value: MastodonQuoteDto) {
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)
        val encodeDefaults = composite.shouldEncodeElementDefault(descriptor, 0)
        val state = value.state
        // A state equal to the default "accepted" is left out unless shouldEncodeElementDefault is true;
        // decoding restores it through the constructor default.
        if (encodeDefaults || state != "accepted") {
            composite.encodeStringElement(descriptor, 0, state)
        }
        val encodeDefaults1 = composite.shouldEncodeElementDefault(descriptor, 1)
        val quotedStatus = value.quotedStatus
        // A null quotedStatus is written only when encodeDefaults is true, and then as an explicit
        // null through the nullable encode call.
        if (encodeDefaults1 || quotedStatus != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, MastodonStatusDto.serializer(), quotedStatus)
        }
        val encodeDefaults2 = composite.shouldEncodeElementDefault(descriptor, 2)
        val quotedStatusId = value.quotedStatusId
        if (encodeDefaults2 || quotedStatusId != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, StringSerializer, quotedStatusId)
        }
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The child serializer for state is the non-null StringSerializer, matching its non-null
        // property, while the other two are nullable.
        return arrayOf(StringSerializer, MastodonStatusDto.serializer().nullable, StringSerializer.nullable)
    }
}
