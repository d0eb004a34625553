package app.model

/** An uploaded attachment: its server id, its preview, and whether the server is still processing it. */
data class MediaUploadResult(val mediaId: String, val previewUrl: String?, val stillProcessing: Boolean)
