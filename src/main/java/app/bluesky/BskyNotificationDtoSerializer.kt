/*
 * Converts a notification to and from an eight-element structure. deserialize loops over whatever
 * element indices the decoder reports, storing each value in a nullable local and setting its bit
 * in bitField0. After endStructure it compares those bits with a required mask before building the
 * data class. serialize writes the six required elements unconditionally, and writes the two
 * optional ones only when they differ from their defaults or the format asks for defaults. Each
 * element's descriptor index is shared by childSerializers, the when branches and the encode
 * calls.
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
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonObject

public object BskyNotificationDtoSerializer : GeneratedSerializer<BskyNotificationDto> {
  /**
   * Element order here defines indices 0 to 7; record is kept as a JsonObject rather than a typed
   * class.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("me.exampledev.fastsm.platform.bluesky.BskyNotificationDto",
      this, 8).apply {
    addElement("uri", false)
    addElement("cid", false)
    addElement("author", false)
    addElement("reason", false)
    addElement("reasonSubject", true)
    addElement("record", false)
    addElement("isRead", true)
    addElement("indexedAt", false)
  }

  /**
   * Same order as the descriptor. Index 4 is nullable to match reasonSubject, while isRead uses
   * the plain boolean serializer.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    StringSerializer,
    StringSerializer,
    BskyProfileBasicDtoSerializer,
    StringSerializer,
    StringSerializer.nullable,
    JsonObject.serializer(),
    BooleanSerializer,
    StringSerializer
  )

  override fun deserialize(decoder: Decoder): BskyNotificationDto {
    var bitField0: Int = 0
    var inputDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
    var uri: kotlin.String? = null
    var cid: kotlin.String? = null
    var author: BskyProfileBasicDto? = null
    var reason: kotlin.String? = null
    var reasonSubject: kotlin.String? = null
    var record: JsonObject? = null
    var isRead: kotlin.Boolean? = null
    var indexedAt: kotlin.String? = null

    var decoding = true
    while (decoding) {
      // A repeated key is decoded again, and for the string and boolean elements its later value
      // replaces the earlier one in the local.
      when (val index = inputDecoder.decodeElementIndex(descriptor)) {
        0 -> {
          uri = inputDecoder.decodeStringElement(descriptor, index)
          bitField0 = bitField0 or (1 shl index)
        }
        1 -> {
          cid = inputDecoder.decodeStringElement(descriptor, index)
          bitField0 = bitField0 or (1 shl index)
        }
        2 -> {
          author = inputDecoder.decodeSerializableElement(descriptor, index,
              BskyProfileBasicDtoSerializer, author)
          bitField0 = bitField0 or (1 shl index)
        }
        3 -> {
          reason = inputDecoder.decodeStringElement(descriptor, index)
          bitField0 = bitField0 or (1 shl index)
        }
        4 -> {
          reasonSubject =
              inputDecoder.decodeNullableSerializableElement(descriptor, index,
              StringSerializer, reasonSubject)
          bitField0 = bitField0 or (1 shl index)
        }
        5 -> {
          record = inputDecoder.decodeSerializableElement(descriptor, index, JsonObject.serializer(),
              record)
          bitField0 = bitField0 or (1 shl index)
        }
        6 -> {
          isRead = inputDecoder.decodeBooleanElement(descriptor, index)
          bitField0 = bitField0 or (1 shl index)
        }
        7 -> {
          indexedAt = inputDecoder.decodeStringElement(descriptor, index)
          bitField0 = bitField0 or (1 shl index)
        }

        CompositeDecoder.DECODE_DONE -> decoding = false
        else -> throw UnknownFieldException(index)
      }
    }
    // The mask 0b10101111 has bits 0, 1, 2, 3, 5 and 7 set and leaves out 4 and 6. Example: input
    // lacking cid but with every other required key gives bitField0 = 0b10101101. ANDed with the
    // mask this stays 0b10101101, which differs from the mask, so the missing-field exception is
    // thrown and reports the absent element.
    inputDecoder.endStructure(descriptor)
    // Every field except "reasonSubject" and "isRead" is required.
    if ((bitField0 and 0b10101111) != 0b10101111)
        throwMissingFieldException(bitField0, 0b10101111, descriptor)

    // isRead is taken from the input only when bit 6 (0b1000000) is set; otherwise it falls back
    // to false, matching the data class default, so isRead!! never sees null. reasonSubject needs
    // no such check because its default, null, is also the local's starting value.
    return BskyNotificationDto(
      uri = uri!!,
      cid = cid!!,
      author = author!!,
      reason = reason!!,
      reasonSubject = reasonSubject,
      record = record!!,
      isRead = if ((bitField0 and 0b1000000) != 0) isRead!! else false,
      indexedAt = indexedAt!!
    )
  }

  override fun serialize(encoder: Encoder, value: BskyNotificationDto) {
    var outputEncoder = encoder.beginStructure(descriptor)

    outputEncoder.encodeStringElement(descriptor, 0, value.uri)
    outputEncoder.encodeStringElement(descriptor, 1, value.cid)
    outputEncoder.encodeSerializableElement(descriptor, 2, BskyProfileBasicDtoSerializer,
        value.author)
    outputEncoder.encodeStringElement(descriptor, 3, value.reason)
    // Optional elements at their default are skipped unless shouldEncodeElementDefault asks for
    // them. In that case a null reasonSubject and a false isRead are omitted, and decoding the
    // output restores them through the defaults above.
    if (outputEncoder.shouldEncodeElementDefault(descriptor, 4) || value.reasonSubject != null)
        outputEncoder.encodeNullableSerializableElement(descriptor, 4, StringSerializer,
        value.reasonSubject)
    outputEncoder.encodeSerializableElement(descriptor, 5, JsonObject.serializer(), value.record)
    if (outputEncoder.shouldEncodeElementDefault(descriptor, 6) || value.isRead) {
        outputEncoder.encodeBooleanElement(descriptor, 6, value.isRead)
    }
    outputEncoder.encodeStringElement(descriptor, 7, value.indexedAt)

    outputEncoder.endStructure(descriptor)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
