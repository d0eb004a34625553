/*
 * Converts a delete request made of three required string elements: repo, collection and rkey.
 * deserialize accepts the keys in any order and marks each one found in bitField0. After
 * endStructure it rejects the input unless all three bits are set. serialize writes the three
 * strings in index order with no default checks, since none of the fields has a default.
 */
@file:OptIn(kotlinx.serialization.ExperimentalSerializationApi::class, kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bluesky

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

public object DeleteRecordRequestSerializer : GeneratedSerializer<DeleteRecordRequest> {
  /**
   * Every element is flagged as not optional, consistent with the constructor having no defaults.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("me.exampledev.fastsm.platform.bluesky.DeleteRecordRequest",
      this, 3).apply {
    addElement("repo", false)
    addElement("collection", false)
    addElement("rkey", false)
  }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    StringSerializer,
    StringSerializer,
    StringSerializer
  )

  override fun deserialize(decoder: Decoder): DeleteRecordRequest {
    var bitField0: Int = 0
    var inputDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
    var repo: kotlin.String? = null
    var collection: kotlin.String? = null
    var rkey: kotlin.String? = null

    var decoding = true
    while (decoding) {
      // Each string branch sets one bit: repo 0b1, collection 0b10, rkey 0b100.
      when (val index = inputDecoder.decodeElementIndex(descriptor)) {
        0 -> {
          repo = inputDecoder.decodeStringElement(descriptor, index)
          bitField0 = bitField0 or (1 shl index)
        }
        1 -> {
          collection = inputDecoder.decodeStringElement(descriptor, index)
          bitField0 = bitField0 or (1 shl index)
        }
        2 -> {
          rkey = inputDecoder.decodeStringElement(descriptor, index)
          bitField0 = bitField0 or (1 shl index)
        }

        CompositeDecoder.DECODE_DONE -> decoding = false
        else -> throw UnknownFieldException(index)
      }
    }
    // Example: {"repo":"r","rkey":"k"} yields bitField0 = 0b101. 0b101 and 0b111 is 0b101, not
    // 0b111, so the exception reports collection as missing. The !! calls below run only once all
    // three bits are present.
    inputDecoder.endStructure(descriptor)
    // All three fields are required.
    if ((bitField0 and 0b111) != 0b111) throwMissingFieldException(bitField0, 0b111, descriptor)

    return DeleteRecordRequest(
      repo = repo!!,
      collection = collection!!,
      rkey = rkey!!
    )
  }

  override fun serialize(encoder: Encoder, value: DeleteRecordRequest) {
    var outputEncoder = encoder.beginStructure(descriptor)

    // Keys are written in index order: repo, collection, rkey.
    outputEncoder.encodeStringElement(descriptor, 0, value.repo)
    outputEncoder.encodeStringElement(descriptor, 1, value.collection)
    outputEncoder.encodeStringElement(descriptor, 2, value.rkey)

    outputEncoder.endStructure(descriptor)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
