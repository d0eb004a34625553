@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package mastodon.dto

/**
 * A media attachment. url stays null while the server is still processing an upload.
 */
@kotlinx.serialization.Serializable(with = MastodonMediaDtoSerializer::class)
public data class MastodonMediaDto(
	public val id: String,
	public val type: String,
	public val url: String? = null,
	public val previewUrl: String? = null,
	public val description: String? = null
) {
	/** Decoding constructor; [seenMask] flags which fields were read. id and type are required. */
	public constructor(seenMask: Int, id: String?, type: String?, url: String?, previewUrl: String?, description: String?) : this(
		kotlin.run {
			if (3 != (seenMask and 3)) {
				kotlinx.serialization.internal.throwMissingFieldException(seenMask, 3, MastodonMediaDtoSerializer.descriptor)
			}
			id!!
		},
		type!!,
		if ((seenMask and 4) == 0) null else url,
		if ((seenMask and 8) == 0) null else previewUrl,
		if ((seenMask and 0x10) == 0) null else description
	)

	public companion object
}
