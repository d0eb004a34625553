/*
 * Runs one upload through the active account's adapter and then patches the matching attachment in
 * the live state. With no active account, or an id with no stored account, it returns without
 * touching state, so the entry keeps its uploading flag. Both outcomes rebuild the list from the
 * current state value, so attachments added or removed during the upload are kept.
 */
package app.compose

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Uploads one attachment and writes the result back onto the entry with this [localId].
 */
class UploadFileJob(
    private val owner: ComposeViewModel,
    private val fileBytes: ByteArray,
    private val fileName: String,
    private val mimeType: String,
    private val localId: String
) {

    suspend fun run() {
        val accountId = owner.repository.activeAccountId.value ?: return
        val account = owner.repository.getAccountById(accountId) ?: return
        val service = owner.accountService.getAdapter(account)

        val result = runCatching {
            service.uploadFile(fileBytes, fileName, mimeType)
        }
        // A cancelled upload stops here instead of being stored as the attachment's error.
        currentCoroutineContext().ensureActive()

        // Success stores the server media id and preview URL and clears any earlier error.
        result.onSuccess { uploadResult ->
            owner.state.value = owner.state.value.copy(
                attachments = owner.state.value.attachments.map { a ->
                    if (a.localId == localId) a.copy(
                        serverMediaId = uploadResult.mediaId,
                        uploading = false,
                        error = null,
                        previewUrl = uploadResult.previewUrl
                    ) else a
                }
            )
        }
        // Failure keeps any existing serverMediaId and stores the message, or "Upload failed" when
        // the message is null.
        result.onFailure { error ->
            owner.state.value = owner.state.value.copy(
                attachments = owner.state.value.attachments.map { a ->
                    if (a.localId == localId) a.copy(error = error.message ?: "Upload failed", uploading = false) else a
                }
            )
        }
    }
}
