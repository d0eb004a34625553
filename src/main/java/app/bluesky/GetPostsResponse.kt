/*
 * Declares a posts response whose list defaults to empty, with its list serializer kept in a
 * companion array.
 */
@file:OptIn(kotlinx.serialization.ExperimentalSerializationApi::class, kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bluesky

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.ArrayListSerializer

@Serializable(with = GetPostsResponseSerializer::class) public data class GetPostsResponse(
  val posts: List<BskyPostViewDto> = emptyList(),
) {
  public companion object {
    /**
     * Index 0 serializes the posts as an ArrayList of post views; the serializer object reads this
     * entry.
     */
    public val serializers: Array<KSerializer<*>> = arrayOf(
      ArrayListSerializer(BskyPostViewDtoSerializer)
    )
  }
}
