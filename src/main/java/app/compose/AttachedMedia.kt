/*
 * Immutable value holding one attachment's ids, upload flag, error, description and preview.
 */
package app.compose

data class AttachedMedia(
    val localId: String,
    val filename: String,
    val serverMediaId: String?,
    val uploading: Boolean,
    val error: String?,
    val description: String,
    val previewUrl: String?,
)
