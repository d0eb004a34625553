@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package mastodon.dto

@kotlinx.serialization.Serializable(with = MastodonMarkerDtoSerializer::class)
public data class MastodonMarkerDto(
	/** ID of the last read item. */
	public val last_read_id: String
) {
	/** Decoding constructor; [seenMask] flags which fields were read. The field is required. */
	public constructor(seenMask: Int, last_read_id: String?) : this(
		kotlin.run {
			// Bit 1 must be set; a mask of 0 goes to throwMissingFieldException before the !! unwrap.
			if (1 != (seenMask and 1)) {
				kotlinx.serialization.internal.throwMissingFieldException(seenMask, 1, MastodonMarkerDtoSerializer.descriptor)
			}
			last_read_id!!
		}
	)

	public companion object
}
