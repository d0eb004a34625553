package app.thread

import app.model.DeletedEvent
import app.model.UniversalStatus

private class RemoveCommentJob(
    private val viewModel: CommentViewModel,
    private val comment: UniversalStatus,
) {
    suspend fun run() {
        val account = viewModel.accountRepository.getActiveAccount() ?: return
        val api = viewModel.accountServices.getAdapter(account)
        runCatching { api.deleteStatus(comment.id) }.onSuccess {
            // Sent once the server has deleted the comment.
            viewModel.events.send(DeletedEvent)
            val state = viewModel.state
            // Other comments are filtered out of both lists. The target is never removed; the
            // thread closes instead.
            if (comment.id != state.value.target?.id) {
                val old = state.value
                state.value = old.copy(
                    ancestors = old.ancestors.filter { it.id != comment.id },
                    descendants = old.descendants.filter { it.id != comment.id },
                )
            } else {
                // The target itself is gone, so the thread closes.
                state.value = state.value.copy(closed = true)
            }
        }
    }
}

// The Java singleton under the name this file sends it by.
private val DeletedEvent: app.model.DeletedEvent get() = app.model.DeletedEvent.INSTANCE

/** Deletes [comment] for [viewModel] (its delete). */
internal suspend fun removeComment(viewModel: CommentViewModel, comment: UniversalStatus) =
    RemoveCommentJob(viewModel, comment).run()
