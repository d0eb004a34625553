/*
 * Converts BskyReasonDto to and from any kotlinx format through a two-element descriptor, where
 * index 0 is "$type" and index 1 is "by". Decoding takes elements in whatever order the input
 * gives until the decoder reports it is done, so missing keys keep the defaults "" and null.
 * Encoding skips a field that still holds its default unless the encoder asks for defaults. The
 * descriptor's element order, childSerializers and the when branches must stay in the same order.
 */
@file:OptIn(kotlinx.serialization.ExperimentalSerializationApi::class, kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bluesky

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
internal object BskyReasonDtoSerializer : GeneratedSerializer<BskyReasonDto> {
  /**
   * Marking both elements optional lets input that lacks either key decode without a missing-field
   * error.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("me.example.fastsm.platform.bluesky.BskyReasonDto", this, 2).apply {
    addElement("\$type", true)
    addElement("by", true)
  }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, BskyProfileBasicDtoSerializer.nullable)

  override fun deserialize(decoder: Decoder): BskyReasonDto {
    val inputDecoder = decoder.beginStructure(descriptor)
    var type = ""
    var by: BskyProfileBasicDto? = null
    var reading = true
    while (reading) {
      // The returned index is a descriptor position, so 0 and 1 here must match the addElement
      // order above.
      val index = inputDecoder.decodeElementIndex(descriptor)
      when (index) {
        CompositeDecoder.DECODE_DONE -> reading = false
        0 -> {
          type = inputDecoder.decodeStringElement(descriptor, 0)
        }
        1 -> {
          by = inputDecoder.decodeNullableSerializableElement(descriptor, 1, BskyProfileBasicDtoSerializer, by)
        }
        else -> throw UnknownFieldException(index)
      }
    }
    // Example: the input {"$type":"x"} yields BskyReasonDto("x", null), because index 1 never
    // arrives.
    inputDecoder.endStructure(descriptor)
    return BskyReasonDto(type, by)
  }

  override fun serialize(encoder: Encoder, value: BskyReasonDto) {
    val outputEncoder = encoder.beginStructure(descriptor)
    // Example: under default Json settings, BskyReasonDto("", null) passes neither check and
    // encodes as {}.
    if (outputEncoder.shouldEncodeElementDefault(descriptor, 0) || value.type != "") {
      outputEncoder.encodeStringElement(descriptor, 0, value.type)
    }
    if (outputEncoder.shouldEncodeElementDefault(descriptor, 1) || value.by != null) {
      outputEncoder.encodeNullableSerializableElement(descriptor, 1, BskyProfileBasicDtoSerializer, value.by)
    }
    outputEncoder.endStructure(descriptor)
  }

  /**
   * The class has no type parameters, so there are no serializers to report.
   */
  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
