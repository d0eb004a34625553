/*
 * Converts a notifications page with two optional elements: the notification list and a cursor.
 * The list's serializer comes from BskyNotificationsResponseDto.childSerializers at index 0 and is
 * used for the descriptor's children and in deserialize and serialize. That array's first entry
 * must therefore serialize a List<BskyNotificationDto> for the unchecked casts to hold. No element
 * is required, so deserialize never throws for a missing key; each absent element gets its default
 * from bitField0.
 */
@file:OptIn(kotlinx.serialization.ExperimentalSerializationApi::class, kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bluesky

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object BskyNotificationsResponseDtoSerializer : GeneratedSerializer<BskyNotificationsResponseDto> {
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("me.exampledev.fastsm.platform.bluesky.BskyNotificationsResponseDto",
      this, 2).apply {
    addElement("notifications", true)
    addElement("cursor", true)
  }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    BskyNotificationsResponseDto.childSerializers[0],
    StringSerializer.nullable
  )

  @Suppress("UNCHECKED_CAST")
  override fun deserialize(decoder: Decoder): BskyNotificationsResponseDto {
    var bitField0: Int = 0
    var inputDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
    var notifications: List<BskyNotificationDto>? = null
    var cursor: kotlin.String? = null

    val serializers = BskyNotificationsResponseDto.childSerializers
    var decoding = true
    while (decoding) {
      when (val index = inputDecoder.decodeElementIndex(descriptor)) {
        0 -> {
          // The element serializer is typed KSerializer<*>, so the result is Any? and is narrowed
          // here; the cast checks only that it is a List, not the type of its elements.
          notifications = inputDecoder.decodeSerializableElement(descriptor, index,
              serializers[index], notifications) as List<BskyNotificationDto>
          bitField0 = bitField0 or (1 shl index)
        }
        1 -> {
          cursor = inputDecoder.decodeNullableSerializableElement(descriptor, index, StringSerializer,
              cursor)
          bitField0 = bitField0 or (1 shl index)
        }

        CompositeDecoder.DECODE_DONE -> decoding = false
        else -> throw UnknownFieldException(index)
      }
    }
    inputDecoder.endStructure(descriptor)

    // The bit tests pick defaults: 1 shl (0 and 31) is 1 and 1 shl (1 and 31) is 2. Example: input
    // {"cursor":"c"} leaves bitField0 = 0b10, so notifications becomes emptyList() and cursor is
    // "c". An explicit "cursor": null sets bit 1 and still yields null.
    return BskyNotificationsResponseDto(notifications = if ((bitField0 and (1 shl (0 and 31))) == 0)
        emptyList() else notifications!!, cursor = if ((bitField0 and (1 shl (1 and 31))) == 0) null else cursor)
  }

  @Suppress("UNCHECKED_CAST")
  override fun serialize(encoder: Encoder, value: BskyNotificationsResponseDto) {
    var outputEncoder = encoder.beginStructure(descriptor)

    // The comparison is structural, so any empty list counts as the default and is omitted unless
    // the format asks for defaults; decoding that output gives emptyList() back.
    if (outputEncoder.shouldEncodeElementDefault(descriptor, 0) || value.notifications !=
        emptyList<BskyNotificationDto>()) {
      val serializers = BskyNotificationsResponseDto.childSerializers
      outputEncoder.encodeSerializableElement(descriptor, 0,
          serializers[0] as KSerializer<List<BskyNotificationDto>>, value.notifications)
    }
    if (outputEncoder.shouldEncodeElementDefault(descriptor, 1) || value.cursor != null)
        outputEncoder.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.cursor)

    outputEncoder.endStructure(descriptor)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
