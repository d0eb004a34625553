package mastodon.dto

/**
 * Status settings of an instance's configuration.
 */
@kotlinx.serialization.Serializable(with = MastodonInstanceStatusesConfigDtoSerializer::class)
public data class MastodonInstanceStatusesConfigDto(
	/** Maximum allowed characters in a status. */
	public val maxCharacters: Int? = null
) {
	/** Decoding constructor; [seenMask] flags which fields were read. */
	public constructor(seenMask: Int, maxCharacters: Int?) : this(
		if ((seenMask and 1) == 0) null else maxCharacters
	)

	/**
	 * A seenMask of 0 gives a null max_characters even when a value is passed.
	 */
	public companion object
}
