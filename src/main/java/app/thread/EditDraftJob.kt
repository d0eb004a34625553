package app.thread

import app.compose.ComposeDraft
import app.model.UniversalStatus
import app.screen.ScreenEvent

private class EditDraftJob(
    private val viewModel: ThreadViewModel,
    private val status: UniversalStatus,
) {
    suspend fun run() {
        val account = viewModel.accountRepository.getActiveAccount() ?: return
        val api = viewModel.accountServices.getAdapter(account)
        // Accounts that cannot edit get neither a draft nor the compose signal.
        if (!api.supportsEditing()) return

        val source = api.getStatusSource(status.id)
        // Prefers the server's source text and falls back to the rendered content when no source
        // comes back.
        val text = source?.text ?: status.content
        // A blank source spoiler also falls back to the status's own.
        val spoiler = source?.spoilerText?.takeUnless { it.isBlank() } ?: status.spoilerText
        val visibility = status.visibility

        viewModel.composeChannel.send(
            ComposeDraft(
                text = text,
                spoilerText = spoiler,
                visibility = visibility,
                editingStatusId = status.id,
            )
        )
        viewModel.screenEvents.emit(ScreenEvent)
    }
}

/** Hands an edit draft of [status] to the composer for [viewModel] (its edit). */
internal suspend fun sendEditDraft(viewModel: ThreadViewModel, status: UniversalStatus) =
    EditDraftJob(viewModel, status).run()
