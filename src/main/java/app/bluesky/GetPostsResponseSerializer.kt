/*
 * Converts a posts response with one optional element, the list of post views, whose serializer is
 * taken from GetPostsResponse.serializers at index 0. deserialize reads the list if the key
 * appears and otherwise returns an empty list, so a missing key is never an error. serialize omits
 * an empty list unless the format asks for defaults.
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

public object GetPostsResponseSerializer : GeneratedSerializer<GetPostsResponse> {
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("me.exampledev.fastsm.platform.bluesky.GetPostsResponse",
      this, 1).apply {
    addElement("posts", true)
  }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    GetPostsResponse.serializers[0]
  )

  @Suppress("UNCHECKED_CAST")
  override fun deserialize(decoder: Decoder): GetPostsResponse {
    var bitField0: Int = 0
    var inputDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
    var posts: List<BskyPostViewDto>? = null

    val serializers = GetPostsResponse.serializers
    var decoding = true
    while (decoding) {
      when (val index = inputDecoder.decodeElementIndex(descriptor)) {
        0 -> {
          // The unchecked cast narrows the Any? returned through a KSerializer<*> to the list
          // type; it checks only that the value is a List, not its elements.
          posts = inputDecoder.decodeSerializableElement(descriptor, index, serializers[index],
              posts) as List<BskyPostViewDto>
          bitField0 = bitField0 or (1 shl index)
        }

        CompositeDecoder.DECODE_DONE -> decoding = false
        else -> throw UnknownFieldException(index)
      }
    }
    inputDecoder.endStructure(descriptor)

    // Example: input {} leaves bitField0 = 0, and 0 and (1 shl 0) is 0, so posts is emptyList().
    // With "posts": [] the bit is set and the decoded empty list is used.
    return GetPostsResponse(posts = if ((bitField0 and (1 shl (0 and 31))) == 0) emptyList() else
        posts!!)
  }

  @Suppress("UNCHECKED_CAST")
  override fun serialize(encoder: Encoder, value: GetPostsResponse) {
    var outputEncoder = encoder.beginStructure(descriptor)

    // != is structural, so an empty list of any List type is treated as the default.
    if (outputEncoder.shouldEncodeElementDefault(descriptor, 0) ||
        value.posts != emptyList<BskyPostViewDto>()) {
      val serializers = GetPostsResponse.serializers
      outputEncoder.encodeSerializableElement(descriptor, 0,
          serializers[0] as KSerializer<List<BskyPostViewDto>>, value.posts)
    }

    outputEncoder.endStructure(descriptor)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
