package app.thread

import app.compose.ComposeDraft
import app.model.UniversalStatus
import app.screen.ScreenEvent

private class EditDraftJob(
    private val viewModel: ThreadViewModel,
    private val comment: UniversalStatus,
) {
    suspend fun run() {
        val account = viewModel.accountRepository.getActiveAccount() ?: return
        val api = viewModel.accountServices.getAdapter(account)
        // Accounts that cannot edit get neither a draft nor the compose signal.
        if (!api.supportsEditing()) return

        val source = api.getStatusSource(comment.id)
        // Prefers the server's source text and falls back to the rendered content when no source
        // comes back.
        val text = source?.text ?: comment.content
        // A blank source spoiler also falls back to the comment's own.
        val spoiler = source?.spoilerText?.takeUnless { it.isBlank() } ?: comment.spoilerText
        val visibility = comment.visibility

        viewModel.composeChannel.send(
            ComposeDraft(
                text = text,
                spoilerText = spoiler,
                visibility = visibility,
                editingStatusId = comment.id,
            )
        )
        viewModel.screenEvents.emit(ScreenEvent)
    }
}

/** Hands an edit draft of [comment] to the composer for [viewModel] (its edit). */
internal suspend fun sendEditDraft(viewModel: ThreadViewModel, comment: UniversalStatus) =
    EditDraftJob(viewModel, comment).run()
