package app.thread

import app.compose.ComposeDraft
import app.model.UniversalStatus

class SendCommentJob(
    private val viewModel: CommentViewModel,
    private val comment: UniversalStatus,
) {
    suspend fun run() {
        val account = viewModel.accountRepository.getActiveAccount() ?: return
        val api = viewModel.accountServices.getAdapter(account)
        // If the lookup fails, the comment itself is quoted.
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
