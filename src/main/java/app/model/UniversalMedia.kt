/*
 * Media attachment data; the preview URL and description may be null.
 */
package app.model

data class UniversalMedia(
	val id: String,
	val type: String,
	val url: String,
	val previewUrl: String?,
	val description: String?
)
