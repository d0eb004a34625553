/*
 * Converts MastodonAccountDto to and from a structured format through the kotlinx.serialization
 * composite encoder and decoder. The descriptor lists thirteen elements by index with their
 * snake_case keys, and childSerializers, deserialize and serialize all address fields by those
 * same indices, so all four must keep one order. Decoding reads elements in whatever order the
 * input gives, records each in a bit mask, then requires the first three; encoding always writes
 * those three and skips optional fields left at their defaults unless the encoder asks for
 * defaults.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package mastodon.dto

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object MastodonAccountDtoSerializer : GeneratedSerializer<MastodonAccountDto> {
    /**
     * Returns serializers in descriptor index order: strings for 0 to 4, nullable strings for 5, 6
     * and 10, ints for 7 to 9 and booleans for 11 and 12; indexes 3 and 4 are plain String because
     * those fields are non-null with an empty-string default.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val intSer: KSerializer<Int> = Int.serializer()
        val str: KSerializer<String> = String.serializer()
        return arrayOf(
            str, str, str, str, str,
            str.nullable,
            str.nullable,
            intSer, intSer, intSer,
            str.nullable,
            Boolean.serializer(), Boolean.serializer(),
        )
    }

    override fun deserialize(decoder: Decoder): MastodonAccountDto {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        // Bit n is set once element n has been read, so 0x1 is id and 0x1000 is locked; after the
        // loop only the low three bits are checked.
        var seenMask = 0
        var accountId: String? = null
        var username: String? = null
        var acct: String? = null
        // Optional locals start at the same defaults as the data class, so a key missing from the
        // input yields the value the constructor default would give.
        var displayName = ""
        var note = ""
        var avatar: String? = null
        var header: String? = null
        var followersCount = 0
        var followingCount = 0
        var statusesCount = 0
        var url: String? = null
        var bot = false
        var locked = false
        // Elements are decoded in the order the input presents them; decodeElementIndex returns -1
        // once the structure has no more elements, which ends the loop.
        loop@ while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> break@loop
                0 -> {
                    accountId = composite.decodeStringElement(descriptor, 0)
                    seenMask = seenMask or 0x1
                }
                1 -> {
                    username = composite.decodeStringElement(descriptor, 1)
                    seenMask = seenMask or 0x2
                }
                2 -> {
                    acct = composite.decodeStringElement(descriptor, 2)
                    seenMask = seenMask or 0x4
                }
                3 -> {
                    displayName = composite.decodeStringElement(descriptor, 3)
                    seenMask = seenMask or 0x8
                }
                4 -> {
                    note = composite.decodeStringElement(descriptor, 4)
                    seenMask = seenMask or 0x10
                }
                5 -> {
                    // An explicit null stores null here and still marks the element as seen.
                    avatar = composite.decodeNullableSerializableElement(descriptor, 5, String.serializer(), avatar)
                    seenMask = seenMask or 0x20
                }
                6 -> {
                    header = composite.decodeNullableSerializableElement(descriptor, 6, String.serializer(), header)
                    seenMask = seenMask or 0x40
                }
                7 -> {
                    followersCount = composite.decodeIntElement(descriptor, 7)
                    seenMask = seenMask or 0x80
                }
                8 -> {
                    followingCount = composite.decodeIntElement(descriptor, 8)
                    seenMask = seenMask or 0x100
                }
                9 -> {
                    statusesCount = composite.decodeIntElement(descriptor, 9)
                    seenMask = seenMask or 0x200
                }
                10 -> {
                    url = composite.decodeNullableSerializableElement(descriptor, 10, String.serializer(), url)
                    seenMask = seenMask or 0x400
                }
                11 -> {
                    bot = composite.decodeBooleanElement(descriptor, 11)
                    seenMask = seenMask or 0x800
                }
                12 -> {
                    locked = composite.decodeBooleanElement(descriptor, 12)
                    seenMask = seenMask or 0x1000
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // Closes the structure opened by beginStructure and must come after every element has been
        // read.
        composite.endStructure(descriptor)
        // id, username and acct are required
        if ((seenMask and 0x7) != 0x7) {
            // With seenMask = 0x5, the check gives 0x5 & 0x7 = 0x5, not 0x7. This throws
            // MissingFieldException naming username.
            throwMissingFieldException(seenMask, 0x7, descriptor)
        }
        // Reaching this line means bits 0x1, 0x2 and 0x4 are set, and decodeStringElement returns
        // a non-null String, so the three !! assertions cannot fail.
        return MastodonAccountDto(accountId!!, username!!, acct!!, displayName, note, avatar, header, followersCount, followingCount, statusesCount, url, bot, locked)
    }

    /**
     * With defaults not encoded, an account with bot = false, locked = true and avatar = null
     * writes id, username, acct and locked, and omits the bot and avatar keys.
     */
    override fun serialize(encoder: Encoder, value: MastodonAccountDto) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        with(composite) {
            encodeStringElement(descriptor, 0, value.id)
            encodeStringElement(descriptor, 1, value.username)
            encodeStringElement(descriptor, 2, value.acct)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.displayName != "") {
            composite.encodeStringElement(descriptor, 3, value.displayName)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.note != "") {
            composite.encodeStringElement(descriptor, 4, value.note)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.avatar != null) {
            composite.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.avatar)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.header != null) {
            composite.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.header)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.followersCount != 0) {
            composite.encodeIntElement(descriptor, 7, value.followersCount)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 8) || value.followingCount != 0) {
            composite.encodeIntElement(descriptor, 8, value.followingCount)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 9) || value.statusesCount != 0) {
            composite.encodeIntElement(descriptor, 9, value.statusesCount)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 10) || value.url != null) {
            composite.encodeNullableSerializableElement(descriptor, 10, String.serializer(), value.url)
        }
        // For booleans the default is false, so value.bot alone is the differs-from-default test.
        if (composite.shouldEncodeElementDefault(descriptor, 11) || value.bot) {
            composite.encodeBooleanElement(descriptor, 11, value.bot)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 12) || value.locked) {
            composite.encodeBooleanElement(descriptor, 12, value.locked)
        }
        composite.endStructure(descriptor)
    }

    /**
     * The second argument of addElement marks an element optional, false only for id, username and
     * acct, which is why the decoder demands those three; display_name reaches displayName through
     * index 3 alone.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.example.fastsm.platform.mastodon.MastodonAccountDto", this, 13).apply {
        addElement("id", false)
        addElement("username", false)
        addElement("acct", false)
        addElement("display_name", true)
        addElement("note", true)
        addElement("avatar", true)
        addElement("header", true)
        addElement("followers_count", true)
        addElement("following_count", true)
        addElement("statuses_count", true)
        addElement("url", true)
        addElement("bot", true)
        addElement("locked", true)
    }

    /**
     * Returns an empty array because MastodonAccountDto has no type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
