/*
 * Converts ReplyRef to and from a descriptor with two optional elements, "root" at index 0 and
 * "parent" at index 1, each a nullable BskyPostViewDto. Decoding loops over element indices until
 * the decoder signals completion, so keys may come in any order and absent ones stay null.
 * Encoding writes a post only when it is non-null or the encoder asks for defaults.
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

@OptIn(InternalSerializationApi::class)
internal object BskyReplyRefDtoSerializer : GeneratedSerializer<ReplyRef> {
  /**
   * Both elements are optional, so an empty object {} decodes to ReplyRef with root and parent
   * both null.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("me.example.fastsm.platform.bluesky.BskyReplyRefDto", this, 2).apply {
    addElement("root", true)
    addElement("parent", true)
  }

  /**
   * Both children use the nullable BskyPostViewDto serializer, so an explicit JSON null is accepted.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(BskyPostViewDtoSerializer.nullable, BskyPostViewDtoSerializer.nullable)

  override fun deserialize(decoder: Decoder): ReplyRef {
    val inputDecoder = decoder.beginStructure(descriptor)
    var root: BskyPostViewDto? = null
    var parent: BskyPostViewDto? = null
    var reading = true
    while (reading) {
      val index = inputDecoder.decodeElementIndex(descriptor)
      when (index) {
        // Any index other than DECODE_DONE, 0 or 1 reaches the else branch and throws
        // UnknownFieldException.
        CompositeDecoder.DECODE_DONE -> reading = false
        0 -> {
          // The current value of root is passed along, so a repeated "root" key is decoded with
          // the earlier result available to the decoder.
          root = inputDecoder.decodeNullableSerializableElement(descriptor, 0, BskyPostViewDtoSerializer, root)
        }
        1 -> {
          parent = inputDecoder.decodeNullableSerializableElement(descriptor, 1, BskyPostViewDtoSerializer, parent)
        }
        else -> throw UnknownFieldException(index)
      }
    }
    inputDecoder.endStructure(descriptor)
    // Named arguments bind each decoded post to its field, whatever order the ReplyRef constructor
    // declares them in.
    return ReplyRef(root = root, parent = parent)
  }

  override fun serialize(encoder: Encoder, value: ReplyRef) {
    val outputEncoder = encoder.beginStructure(descriptor)
    // Example: a ReplyRef with a root and a null parent writes only "root" under default Json
    // settings, so the output omits "parent".
    if (outputEncoder.shouldEncodeElementDefault(descriptor, 0) || value.root != null) {
      outputEncoder.encodeNullableSerializableElement(descriptor, 0, BskyPostViewDtoSerializer, value.root)
    }
    if (outputEncoder.shouldEncodeElementDefault(descriptor, 1) || value.parent != null) {
      outputEncoder.encodeNullableSerializableElement(descriptor, 1, BskyPostViewDtoSerializer, value.parent)
    }
    outputEncoder.endStructure(descriptor)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
