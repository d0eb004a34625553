package app.thread

import app.compose.ComposeDraft
import app.model.UniversalStatus
import app.screen.ScreenEvent

private class QuoteDraftJob(
    private val viewModel: ThreadViewModel,
    private val comment: UniversalStatus,
) {
    suspend fun run() {
        val account = viewModel.accountRepository.getActiveAccount() ?: return
        val api = viewModel.accountServices.getAdapter(account)
        // If the fetch fails, the comment as shown is quoted in place of a fresh copy.
        val newComment = runCatching { api.fetchStatus(comment) }.getOrDefault(comment)
        viewModel.composeChannel.send(
            ComposeDraft(
                text = "",
                quoteStatusId = newComment.id,
                quoteAuthor = newComment.account.acct,
                quoteText = newComment.text,
                visibility = newComment.visibility,
                quoteStatusCid = newComment.platformCid,
            )
        )
        viewModel.screenEvents.emit(ScreenEvent)
    }
}

/** Hands a quote draft of [comment] to the composer for [viewModel] (its quote). */
internal suspend fun sendQuoteDraft(viewModel: ThreadViewModel, comment: UniversalStatus) =
    QuoteDraftJob(viewModel, comment).run()
