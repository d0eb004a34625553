package mastodon.dto

/**
 * Instance information of a Mastodon server.
 */
@kotlinx.serialization.Serializable(with = MastodonInstanceDtoSerializer::class)
public data class MastodonInstanceDto(
	public val configuration: MastodonInstanceConfigurationDto? = null,
	/** Maximum character limit for statuses. */
	public val maxTootChars: Int? = null
) {
	/** Decoding constructor; [seenMask] flags which fields were read. */
	public constructor(seenMask: Int, configuration: MastodonInstanceConfigurationDto?, maxTootChars: Int?) : this(
		if ((seenMask and 1) == 0) null else configuration,
		if ((seenMask and 2) == 0) null else maxTootChars
	)

	/**
	 * Example: seenMask 2 keeps max_toot_chars and turns configuration into null, whatever value
	 * was passed.
	 */
	public companion object
}
