/*
 * Encodes and decodes BskyThreadResponseDto as a structure with one required element, thread, kept
 * as a raw JsonElement so callers walk the thread tree themselves. serialize writes element 0
 * directly. deserialize reads element indices until DECODE_DONE and rejects any index other than
 * 0. The index used in both methods must match the element's position in descriptor. The
 * file-level suppression lets the code use library members that are not visible by default.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bluesky

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.json.JsonElement

object BskyThreadResponseSerializer : KSerializer<BskyThreadResponseDto> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("me.fenrolor.fastsm.platform.bluesky.BskyThreadResponseDto") {
        element<JsonElement>("thread")
    }

    override fun serialize(encoder: Encoder, value: BskyThreadResponseDto) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor,
                0,
                JsonElement.serializer(),
                value.thread
            )
        }
    }

    override fun deserialize(decoder: Decoder): BskyThreadResponseDto = decoder.decodeStructure(descriptor) {
        var threadValue: JsonElement? = null

        loop@while(true) {
            when(val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> threadValue = decodeSerializableElement(descriptor, 0, JsonElement.serializer(), threadValue)
                else -> throw UnknownFieldException(index)
            }
        }

        // A body without thread fails with MissingFieldException carrying descriptor's serial
        // name, so a DTO is never built with a null thread.
        BskyThreadResponseDto(
            threadValue ?: throw MissingFieldException(listOf("thread"), descriptor.serialName)
        )
    }
}
