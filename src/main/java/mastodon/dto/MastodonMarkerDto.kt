package mastodon.dto

@H4.i_2
public data class MastodonMarkerDto(
	/** ID of the last read item. */
	public val last_read_id: String
) {
	/** Decoding constructor; [seenMask] flags which fields were read. The field is required. */
	public constructor(seenMask: Int, last_read_id: String?) : this(
		run {
			// Bit 1 must be set; a mask of 0 goes to L4.b0_2.j before the !! unwrap.
			if (1 != (seenMask and 1)) {
				L4.b0_2.j(seenMask, 1, MastodonMarkerDtoSerializer.descriptor)
			}
			last_read_id!!
		}
	)

	public companion object
}
