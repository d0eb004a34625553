package mastodon.dto

@kotlinx.serialization.Serializable(with = MastodonMarkersResponseDtoSerializer::class)
public data class MastodonMarkersResponseDto(
	/** Marker for home timeline. */
	public val home: MastodonMarkerDto? = null,
	/** Marker for notifications. */
	public val notifications: MastodonMarkerDto? = null
) {
	/** Decoding constructor; [seenMask] flags which fields were read. */
	public constructor(seenMask: Int, home: MastodonMarkerDto?, notifications: MastodonMarkerDto?) : this(
		if ((seenMask and 1) == 0) null else home,
		if ((seenMask and 2) == 0) null else notifications
	)

	/**
	 * Example: seenMask 1 keeps home and sets notifications to null, while 3 keeps both.
	 */
	public companion object
}
