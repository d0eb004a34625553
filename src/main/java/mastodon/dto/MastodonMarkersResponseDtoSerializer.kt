/*
 * Converts MastodonMarkersResponseDto, a structure of two optional markers named "home" and
 * "notifications", by handing each element to MastodonMarkerDtoSerializer. deserialize builds a
 * bit mask of the keys it saw and passes it to the class's decoding constructor, which sets any
 * unseen marker to null. An element decoded as null stays null even though its bit is set.
 * serialize mirrors this by leaving out null markers unless the encoder requests defaults. The
 * nested marker's own required last_read_id check therefore applies only to markers that are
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

public object MastodonMarkersResponseDtoSerializer : GeneratedSerializer<MastodonMarkersResponseDto> {
    override val descriptor: SerialDescriptor

    init {
        val pluginDescriptor = PluginGeneratedSerialDescriptor("me.fenrolor.fastsm.platform.mastodon.MastodonMarkersResponseDto", this, 2)
        // The true flag marks "home" as optional, so input without it decodes instead of failing;
        // the same holds for "notifications".
        pluginDescriptor.addElement("home", true)
        pluginDescriptor.addElement("notifications", true)
        descriptor = pluginDescriptor
    }

    override fun deserialize(decoder: Decoder): MastodonMarkersResponseDto {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)
        var home: MastodonMarkerDto? = null
        var reading = true
        var seenMask = 0
        var notifications: MastodonMarkerDto? = null
        // Index 0 fills home and index 1 fills notifications, each through
        // MastodonMarkerDtoSerializer with the prior value passed in; other indexes throw UnknownFieldException.
        while (reading) {
            val index = composite.decodeElementIndex(descriptor)
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        throw UnknownFieldException(index)
                    }
                    // The nested call throws if the notifications object lacks last_read_id, so a
                    // partly filled marker fails the whole response.
                    notifications = composite.decodeNullableSerializableElement(descriptor, 1, MastodonMarkerDtoSerializer, notifications)
                    seenMask = seenMask or 2
                    continue
                }
                home = composite.decodeNullableSerializableElement(descriptor, 0, MastodonMarkerDtoSerializer, home)
                seenMask = seenMask or 1
                continue
            }
            reading = false
        }
        composite.endStructure(descriptor)
        // Example: input with only "notifications" ends with seenMask 2, so home is null and
        // notifications holds the decoded marker.
        return MastodonMarkersResponseDto(seenMask, home, notifications)
    }

    override fun serialize(encoder: Encoder, value: MastodonMarkersResponseDto) {
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)
        // shouldEncodeElementDefault is checked once per field, and a null marker is written only when it
        // returns true.
        val encodeDefaults = composite.shouldEncodeElementDefault(descriptor, 0)
        val home = value.home
        // A non-null home is always written, while a null one is written only when defaults are
        // requested, and then as an explicit null.
        if (encodeDefaults || home != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, MastodonMarkerDtoSerializer, home)
        }
        val encodeDefaults1 = composite.shouldEncodeElementDefault(descriptor, 1)
        val notifications = value.notifications
        if (encodeDefaults1 || notifications != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, MastodonMarkerDtoSerializer, notifications)
        }
        composite.endStructure(descriptor)
    }

    /**
     * The result is empty because the class has no type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // There is one child per field, in descriptor order, each the marker serializer made
        // nullable.
        return arrayOf(MastodonMarkerDtoSerializer.nullable, MastodonMarkerDtoSerializer.nullable)
    }
}
