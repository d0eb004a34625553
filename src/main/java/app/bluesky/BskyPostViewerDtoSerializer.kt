/*
 * Reads and writes BskyPostViewerDto's two nullable strings, like and repost, at indexes 0 and 1.
 * Neither element is required, so decoding keeps no presence mask. An empty object, or one with
 * both keys null, yields BskyPostViewerDto(null, null).
 */
@file:OptIn(kotlinx.serialization.ExperimentalSerializationApi::class, kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bluesky

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

// Serializer for BskyPostViewerDto; both elements are optional and written only when set.
object BskyPostViewerDtoSerializer : GeneratedSerializer<BskyPostViewerDto> {
    /**
     * Both elements are flagged optional, so decoding never fails because a key is missing.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("org.example.fastsm.platform.bluesky.BskyPostViewerDto", this, 2).apply {
            addElement("like", true)
            addElement("repost", true)
        }

    /**
     * The order must match indexes 0 and 1 in the descriptor, and both serializers accept null.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer().nullable, String.serializer().nullable)

    override fun deserialize(decoder: Decoder): BskyPostViewerDto {
        val inputDecoder = decoder.beginStructure(descriptor)
        var like: String? = null
        var repost: String? = null
        // The loop runs until DECODE_DONE, so the keys may arrive in either order.
        while (true) {
            when (val index = inputDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> like = inputDecoder.decodeNullableSerializableElement(descriptor,
                    0, String.serializer(), like,
                )

                1 -> repost = inputDecoder.decodeNullableSerializableElement(descriptor,
                    1, String.serializer(), repost,
                )

                else -> throw UnknownFieldException(index)
            }
        }
        inputDecoder.endStructure(descriptor)
        // Absent keys leave the locals at null, the same as the constructor defaults.
        return BskyPostViewerDto(like,
            repost,
        )
    }

    override fun serialize(encoder: Encoder, value: BskyPostViewerDto) {
        val outputEncoder = encoder.beginStructure(descriptor)
        // Example: with defaults off, like set and repost null produce an object that holds only
        // like.
        if (outputEncoder.shouldEncodeElementDefault(descriptor, 0) || value.like != null) {
            outputEncoder.encodeNullableSerializableElement(descriptor,
                0, String.serializer(), value.like,
            )
        }
        if (outputEncoder.shouldEncodeElementDefault(descriptor, 1) || value.repost != null) {
            outputEncoder.encodeNullableSerializableElement(descriptor,
                1, String.serializer(), value.repost,
            )
        }
        outputEncoder.endStructure(descriptor)
    }

    /**
     * BskyPostViewerDto is not generic, so the array is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
