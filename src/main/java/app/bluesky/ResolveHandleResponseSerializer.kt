/*
 * Converts a handle resolution response holding one required string element, did. deserialize
 * reads did as a plain string whenever the decoder reports index 0. After the structure ends it
 * throws if that bit was never set, so a response lacking did fails instead of producing a result.
 * serialize always writes did.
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

public object ResolveHandleResponseSerializer : GeneratedSerializer<ResolveHandleResponse> {
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("me.exampledev.fastsm.platform.bluesky.ResolveHandleResponse",
      this, 1).apply {
    // Marked not optional, so the descriptor reports did as required.
    addElement("did", false)
  }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    StringSerializer
  )

  override fun deserialize(decoder: Decoder): ResolveHandleResponse {
    var bitField0: Int = 0
    var inputDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
    var did: kotlin.String? = null

    var decoding = true
    while (decoding) {
      // A repeated did key overwrites the earlier value; any index other than 0 or DECODE_DONE
      // throws UnknownFieldException.
      when (val index = inputDecoder.decodeElementIndex(descriptor)) {
        0 -> {
          did = inputDecoder.decodeStringElement(descriptor, index)
          bitField0 = bitField0 or (1 shl index)
        }

        CompositeDecoder.DECODE_DONE -> decoding = false
        else -> throw UnknownFieldException(index)
      }
    }
    // Example: an empty object leaves bitField0 = 0, and 0 and 0b1 is 0, so the exception is
    // thrown before did!! could fail with a NullPointerException.
    inputDecoder.endStructure(descriptor)
    // "did" is required.
    if ((bitField0 and 0b1) != 0b1) throwMissingFieldException(bitField0, 0b1, descriptor)

    return ResolveHandleResponse(
      did = did!!
    )
  }

  override fun serialize(encoder: Encoder, value: ResolveHandleResponse) {
    var outputEncoder = encoder.beginStructure(descriptor)

    outputEncoder.encodeStringElement(descriptor, 0, value.did)

    outputEncoder.endStructure(descriptor)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
