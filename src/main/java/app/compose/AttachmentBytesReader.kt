/*
 * Reads an attachment Uri through the content resolver into a triple of bytes, display name and
 * MIME type, using fallbacks wherever the provider returns nothing. AttachmentLoader runs it on
 * the IO dispatcher.
 */
package app.compose

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.ByteArrayOutputStream

internal class AttachmentBytesReader(
    private val context: Context,
    private val uri: Uri,
) {
    suspend fun read(): Triple<ByteArray?, String, String> {
        val resolver = context.contentResolver
        // A file Uri (the audio recording) has no provider: its type and name come from its path.
        val mimeType = resolver.getType(uri) ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())) ?: "application/octet-stream"

        // Only the first row's DISPLAY_NAME is used. If the query returns null, no row or a null
        // name, a file Uri falls back to its last path segment and any other Uri to "attachment".
        val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        } ?: uri.takeIf { it.scheme == "file" }?.lastPathSegment ?: "attachment"

        val data = resolver.openInputStream(uri)?.use { stream ->
            val buffer = ByteArrayOutputStream(maxOf(8192, stream.available()))
            stream.copyTo(buffer)
            buffer.toByteArray()
        }

        // data is null when openInputStream returns null, but the name and type are still
        // returned.
        return Triple(data, name, mimeType)
    }
}
