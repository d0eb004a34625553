@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package mastodon.dto

@kotlinx.serialization.Serializable(with = MastodonMarkerDtoSerializer::class)
public data class MastodonMarkerDto(
	/** ID of the last read item. */
	public val lastReadId: String
) {
	/** Decoding constructor; [seenMask] flags which fields were read. The field is required. */
	public constructor(seenMask: Int, lastReadId: String?) : this(
		kotlin.run {
			// Bit 1 must be set; a mask of 0 goes to throwMissingFieldException before the !! unwrap.
			if (1 != (seenMask and 1)) {
				kotlinx.serialization.internal.throwMissingFieldException(seenMask, 1, MastodonMarkerDtoSerializer.descriptor)
			}
			lastReadId!!
		}
	)

	public companion object
}
