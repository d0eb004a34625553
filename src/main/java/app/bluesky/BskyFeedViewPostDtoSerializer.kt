/*
 * Reads and writes a feed entry as a three-element structure: a required post plus optional reason
 * and reply. The descriptor fixes each element's index. The when branches in deserialize and the
 * encode calls in serialize use those same indices, so reordering one without the others misaligns
 * fields. deserialize records each element it sees as a bit in bitField0 and checks that mask only
 * after the whole object is consumed. serialize always writes post, and writes the two nullable
 * elements when they are set or the format asks for defaults.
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
import kotlinx.serialization.internal.throwMissingFieldException

public object BskyFeedViewPostDtoSerializer : GeneratedSerializer<BskyFeedViewPostDto> {
  /**
   * The second addElement argument marks an element optional; the true flags on reason and reply
   * match their defaults in the data class.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("me.exampledev.fastsm.platform.bluesky.BskyFeedViewPostDto",
      this, 3).apply {
    addElement("post", false)
    addElement("reason", true)
    addElement("reply", true)
  }

  /**
   * Listed in descriptor index order, because the descriptor builds its element descriptors from
   * this array.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    BskyPostViewDtoSerializer,
    BskyReasonDtoSerializer.nullable,
    BskyReplyRefDtoSerializer.nullable
  )

  override fun deserialize(decoder: Decoder): BskyFeedViewPostDto {
    var bitField0: Int = 0
    var inputDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
    var post: BskyPostViewDto? = null
    var reason: BskyReasonDto? = null
    var reply: ReplyRef? = null

    var decoding = true
    while (decoding) {
      // Elements may arrive in any order. Each branch stores its value and sets bit 1 shl index,
      // so post sets 0b1, reason 0b10 and reply 0b100. Any index outside 0..2 other than
      // DECODE_DONE throws UnknownFieldException.
      when (val index = inputDecoder.decodeElementIndex(descriptor)) {
        0 -> {
          post = inputDecoder.decodeSerializableElement(descriptor, index,
              BskyPostViewDtoSerializer, post)
          bitField0 = bitField0 or (1 shl index)
        }
        1 -> {
          reason =
              inputDecoder.decodeNullableSerializableElement(descriptor, index,
              BskyReasonDtoSerializer, reason)
          bitField0 = bitField0 or (1 shl index)
        }
        2 -> {
          reply =
              inputDecoder.decodeNullableSerializableElement(descriptor, index,
              BskyReplyRefDtoSerializer, reply)
          bitField0 = bitField0 or (1 shl index)
        }

        CompositeDecoder.DECODE_DONE -> decoding = false
        else -> throw UnknownFieldException(index)
      }
    }
    // Because the structure is ended before the required check, a missing post is reported only
    // after the input object is fully read. Example: input with only reason gives bitField0 =
    // 0b10; 0b10 and 0b1 is 0, so throwMissingFieldException fires and post!! is never reached.
    inputDecoder.endStructure(descriptor)
    // Only "post" is required.
    if ((bitField0 and 0b1) != 0b1) throwMissingFieldException(bitField0, 0b1, descriptor)

    return BskyFeedViewPostDto(
      post = post!!,
      reason = reason,
      reply = reply
    )
  }

  override fun serialize(encoder: Encoder, value: BskyFeedViewPostDto) {
    var outputEncoder = encoder.beginStructure(descriptor)

    outputEncoder.encodeSerializableElement(descriptor, 0, BskyPostViewDtoSerializer, value.post)
    // Unless defaults are requested, a null reason is left out of the output entirely rather than
    // written as null.
    if (outputEncoder.shouldEncodeElementDefault(descriptor, 1) || value.reason != null)
        outputEncoder.encodeNullableSerializableElement(descriptor, 1,
        BskyReasonDtoSerializer, value.reason)
    if (outputEncoder.shouldEncodeElementDefault(descriptor, 2) || value.reply != null)
        outputEncoder.encodeNullableSerializableElement(descriptor, 2,
        BskyReplyRefDtoSerializer, value.reply)

    outputEncoder.endStructure(descriptor)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
