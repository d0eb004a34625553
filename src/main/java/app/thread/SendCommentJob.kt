package app.thread

import app.compose.ComposeDraft
import app.model.UniversalStatus

private class SendCommentJob(
    private val viewModel: CommentViewModel,
    private val comment: UniversalStatus,
) {
    suspend fun run() {
        val account = viewModel.accountRepository.getActiveAccount() ?: return
        val api = viewModel.accountServices.getAdapter(account)
        // If posting fails, the original comment is quoted in place of a new one.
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
        viewModel.reloadSignal.emit(OpenCompose)
    }
}

/** Hands a quote draft of [comment] to the composer for [viewModel] (its quote). */
internal suspend fun sendComment(viewModel: CommentViewModel, comment: UniversalStatus) =
    SendCommentJob(viewModel, comment).run()
