package app.thread

import app.model.DeletedEvent
import app.model.UniversalStatus

private class DeleteStatusJob(
    private val viewModel: ThreadViewModel,
    private val comment: UniversalStatus,
) {
    suspend fun run() {
        val account = viewModel.accountRepository.getActiveAccount() ?: return
        val api = viewModel.accountServices.getAdapter(account)
        runCatching { api.deleteStatus(comment.id) }.onSuccess {
            // Sent once the server has deleted the comment.
            viewModel.events.send(DeletedEvent.INSTANCE)
            val state = viewModel.state
            // Other posts are filtered out of both lists. The target is never removed; the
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

/** Deletes [comment] for [viewModel] (its delete). */
internal suspend fun deleteStatus(viewModel: ThreadViewModel, comment: UniversalStatus) =
    DeleteStatusJob(viewModel, comment).run()
