/*
 * Sends the composed draft through the service adapter of the active account, or of the first
 * stored account, as an edit, scheduled post, reply, quote or plain post. Everything it sends is
 * read from the state snapshot passed in rather than from the live state. Before the post request
 * is built, descriptions are pushed for attachments that already have a server media id. On
 * success it emits a sent event, resets the live state and emits CloseCompose, in that order. On
 * failure it emits PostFailed and writes the error into the live state.
 */
package app.compose

import app.model.PostFailed
import app.model.PostRequest
import app.model.PostSentEvent
import app.model.ReplySentEvent

class SubmitDraftJob(
    private val owner: ComposeViewModel,
    private val state: ComposeState
) {

    suspend fun run() {
        val repository = owner.repository
        val accountId = repository.activeAccountId.value
        // Falls back to the first stored account when there is no usable active one.
        val account = (if (accountId == null) null else repository.getAccountById(accountId))
            ?: repository.getAllAccounts().firstOrNull()
        // The error state is copied from the passed snapshot, not from the live state.
        if (account == null) {
            owner.state.value = state.copy(isSubmitting = false, error = "No account signed in")
            return
        }
        val service = owner.accountService.getAdapter(account)

        // Attachments that already have a server media id, paired with that id.
        fun uploadedMedia(): List<Pair<AttachedMedia, String>> {
            return state.attachments
                .filter { it.serverMediaId != null }
                .map { it to it.serverMediaId!! }
        }
        // Attachments without a server media id get no description push and are also left out of
        // mediaIds, so an attachment still uploading is posted without it.
        uploadedMedia().forEach { (attachment, mediaId) ->
            // Push non-blank descriptions before posting; failures are ignored.
            val description = attachment.description
            if (!description.isNullOrBlank()) {
                runCatching { service.uploadAttachment(mediaId, description) }
            }
        }

        // Visibility and spoiler are sent as null when the service reports no support for them,
        // and a blank spoiler is also sent as null.
        val request = PostRequest(
            text = state.text,
            inReplyToId = state.replyToId,
            visibility = if (service.supportsVisibility()) state.visibility else null,
            spoilerText = state.spoilerText.takeIf { service.supportsSpoiler() && !it.isNullOrBlank() },
            mediaIds = uploadedMedia().map { it.second },
            poll = state.poll,
            quoteStatusId = state.quoteStatusId,
            quoteStatusCid = state.quoteStatusCid,
            scheduledAt = state.scheduledAt
        )

        val result = runCatching {
            // Branch order sets precedence: an edit wins over a set scheduledAt or reply target,
            // and a scheduled reply goes through schedulePost with replyToId inside the request.
            when {
                state.editingStatusId != null -> service.editPost(state.editingStatusId, request)
                state.scheduledAt != null -> service.schedulePost(request)
                state.hasReplyTarget() -> service.reply(state.replyTarget!!, request)
                state.quoteStatusId != null -> service.quote(request)
                else -> service.post(request)
            }
        }

        result.onSuccess {
            // The event type depends only on replyToId, not on the branch taken.
            owner.events.emit(
                if (state.replyToId != null) ReplySentEvent.INSTANCE else PostSentEvent.INSTANCE
            )
            owner.state.value = ComposeState()
            owner.navigation.emit(CloseCompose)
        }
        result.onFailure { error ->
            val message = error.message ?: error.javaClass.simpleName
            owner.events.emit(PostFailed(message))
            owner.state.value = owner.state.value.copy(isSubmitting = false, error = message)
        }
    }
}
