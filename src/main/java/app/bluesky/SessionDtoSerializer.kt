/*
 * Converts SessionDto to and from an object of five elements: did, handle, accessJwt and
 * refreshJwt are required strings, and email is a nullable one. Decoding fills locals in any key
 * order and sets one mask bit for each required element. It then throws a missing-field error
 * naming any absent element before it builds the value. Encoding writes the four required strings
 * every time and decides about email by checking for null and the encoder's default setting.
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
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

// Serializer for SessionDto; the optional email is only written when set or when defaults are encoded.
object SessionDtoSerializer : GeneratedSerializer<SessionDto> {
    /**
     * Indexes 0 to 3 are required and 4 is optional, and every branch below and childSerializers
     * use this same numbering.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("org.example.fastsm.platform.bluesky.SessionDto", this, 5).apply {
            addElement("did", false)
            addElement("handle", false)
            addElement("accessJwt", false)
            addElement("refreshJwt", false)
            addElement("email", true)
        }

    /**
     * There is one serializer per index, and only index 4 accepts null.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer(), String.serializer(),
            String.serializer(), String.serializer().nullable,
        )

    override fun deserialize(decoder: Decoder): SessionDto {
        val inputDecoder = decoder.beginStructure(descriptor)
        // Bits 1, 2, 4 and 8 stand for did, handle, accessJwt and refreshJwt.
        var seen = 0
        var did: String? = null
        var handle: String? = null
        var accessJwt: String? = null
        var refreshJwt: String? = null
        var email: String? = null
        // The loop runs until DECODE_DONE, so a key order different from the descriptor's is
        // accepted.
        while (true) {
            when (val index = inputDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    did = inputDecoder.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    handle = inputDecoder.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    accessJwt = inputDecoder.decodeStringElement(descriptor, 2)
                    seen = seen or 4
                }
                3 -> {
                    refreshJwt = inputDecoder.decodeStringElement(descriptor, 3)
                    seen = seen or 8
                }
                // email gets no mask bit, so absent or null input leaves it null.
                4 -> email = inputDecoder.decodeNullableSerializableElement(descriptor,
                    4, String.serializer(), email,
                )

                else -> throw UnknownFieldException(index)
            }
        }
        inputDecoder.endStructure(descriptor)
        // The first four elements are required.
        if ((seen and 0b1111) != 0b1111) {
            // Example: input lacking refreshJwt leaves seen = 7; 7 and 15 is 7, not 15, so
            // decoding stops here with refreshJwt reported missing.
            throwMissingFieldException(seen, 0b1111, descriptor)
        }
        // The mask check above guarantees the four required values are non-null, so these !! calls do not throw.
        return SessionDto(
            did!!, handle!!, accessJwt!!,
            refreshJwt!!, email,
        )
    }

    override fun serialize(encoder: Encoder, value: SessionDto) {
        val outputEncoder = encoder.beginStructure(descriptor)
        outputEncoder.encodeStringElement(descriptor, 0, value.did)
        outputEncoder.encodeStringElement(descriptor, 1, value.handle)
        outputEncoder.encodeStringElement(descriptor, 2, value.accessJwt)
        outputEncoder.encodeStringElement(descriptor, 3, value.refreshJwt)
        // Example: with defaults off, a null email yields an object holding just the four required
        // keys.
        if (outputEncoder.shouldEncodeElementDefault(descriptor, 4) || value.email != null) {
            outputEncoder.encodeNullableSerializableElement(descriptor,
                4, String.serializer(), value.email,
            )
        }
        outputEncoder.endStructure(descriptor)
    }

    /**
     * SessionDto is not generic, so there are no type parameter serializers.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
