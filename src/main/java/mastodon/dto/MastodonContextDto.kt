package mastodon.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

/**
 * The ancestors and descendants of a status.
 */
@Serializable(with = MastodonContextDtoSerializer::class)
data class MastodonContextDto(
    val ancestors: List<MastodonStatusDto> = emptyList(),
    val descendants: List<MastodonStatusDto> = emptyList(),
) {
    /** Decoding constructor; [seenMask] flags which lists were read, an absent one is empty. */
    constructor(seenMask: Int, ancestors: List<MastodonStatusDto>?, descendants: List<MastodonStatusDto>?) : this(
        if ((seenMask and 1) == 0) emptyList() else ancestors!!,
        if ((seenMask and 2) == 0) emptyList() else descendants!!,
    )

    companion object {
        /** The element serializers, in descriptor order. */
        val serializers: Array<KSerializer<*>> =
            arrayOf(ListSerializer(MastodonStatusDto.serializer()), ListSerializer(MastodonStatusDto.serializer()))
    }
}
