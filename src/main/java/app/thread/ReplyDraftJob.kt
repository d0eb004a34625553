package app.thread

import app.compose.ComposeDraft
import app.model.UniversalStatus
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

private class ReplyDraftJob(
    private val viewModel: ThreadViewModel,
    private val comment: UniversalStatus,
) {
    suspend fun run() {
        // A null account filters no one out.
        val account = viewModel.accountRepository.getActiveAccount()
        val mentionsText = mutableListOf<Pair<String, String>>()
        // The author goes first so they lead the reply text.
        mentionsText.add(Pair(comment.account.id, comment.account.acct))
        for (mention in comment.mentions) {
            mentionsText.add(Pair(mention.id, mention.acct))
        }
        // Drops the user's own id and keeps only the first of each id. For example, author a
        // mentioning a and b gives "@a @b ", with a trailing space.
        val text = mentionsText
            .filterNot { account != null && it.first == account.userId }
            .distinctBy { it.first }
            .joinToString(" ", postfix = " ") { "@" + it.second }

        viewModel.composeChannel.send(
            ComposeDraft(
                text = text,
                replyToId = comment.id,
                replyToAuthor = comment.account.acct,
                replyToText = comment.content,
                replyToSpoiler = comment.spoilerText,
                spoilerText = comment.spoilerText,
                visibility = comment.visibility,
            )
        )
    }
}

/**
 * The reply prefill as a coroutine block, in the form the thread's reply callback launches it
 * (view model, status, no continuation yet).
 */
class ReplyDraftAction(
    private val viewModel: ThreadViewModel,
    private val comment: UniversalStatus,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = ReplyDraftJob(viewModel, comment).run()
}
