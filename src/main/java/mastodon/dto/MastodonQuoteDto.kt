package mastodon.dto

/**
 * DTO for a quote post.
 */
@kotlinx.serialization.Serializable(with = MastodonQuoteDtoSerializer::class)
public data class MastodonQuoteDto(
	/** State of the quote; "accepted" when absent. */
	public val state: String = "accepted",
	/** The quoted status, if present. */
	public val quotedStatus: MastodonStatusDto? = null,
	/** ID of the quoted status. */
	public val quotedStatusId: String? = null
) {
	/** Decoding constructor; [seenMask] flags which fields were read. */
	public constructor(seenMask: Int, state: String?, quotedStatus: MastodonStatusDto?, quotedStatusId: String?) : this(
		if ((seenMask and 1) == 0) "accepted" else state!!,
		if ((seenMask and 2) == 0) null else quotedStatus,
		if ((seenMask and 4) == 0) null else quotedStatusId
	)

	/**
	 * Example: seenMask 6 yields state "accepted" and keeps both quote fields; with bit 1 set, a
	 * null state makes the !! throw.
	 */
	public companion object
}
