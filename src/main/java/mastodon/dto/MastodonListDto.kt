@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package mastodon.dto

@kotlinx.serialization.Serializable(with = MastodonListDtoSerializer::class)
public data class MastodonListDto(
	/** ID of the list. */
	public val id: String,
	/** Title of the list. */
	public val title: String
) {
	/** Decoding constructor; [seenMask] flags which fields were read. Both fields are required. */
	public constructor(id: String?, seenMask: Int, title: String?) : this(
		kotlin.run {
			// Both bits (mask 3) must be set; a mask of 0, 1 or 2 goes to throwMissingFieldException.
			if (3 != (seenMask and 3)) {
				kotlinx.serialization.internal.throwMissingFieldException(seenMask, 3, MastodonListDtoSerializer.descriptor)
			}
			// If that call returns, the !! still throws on a missing value.
			id!!
		},
		title!!
	)

	public companion object
}
