/*
 * Reads the attachment on the IO dispatcher and hands name, type and bytes to the view model. A
 * Uri whose stream couldn't be opened is dropped without any message.
 */
package app.compose

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AttachmentLoader(
    private val viewModel: ComposeViewModel,
    private val context: Context,
    private val uri: Uri,
) {
    suspend fun load() {
        val payload = withContext(Dispatchers.IO) {
            AttachmentBytesReader(context, uri).read()
        }

        val data = payload.first
        if (data != null) {
            viewModel.addAttachment(payload.second, payload.third, data)
        }
    }
}
