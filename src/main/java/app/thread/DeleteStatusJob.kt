package app.thread

import app.model.DeletedEvent
import app.model.UniversalStatus

private class DeleteStatusJob(
    private val viewModel: ThreadViewModel,
    private val status: UniversalStatus,
) {
    suspend fun run() {
        val account = viewModel.accountRepository.getActiveAccount() ?: return
        val api = viewModel.accountServices.getAdapter(account)
        runCatching { api.deleteStatus(status.id) }.onSuccess {
            // Sent once the server has deleted the status.
            viewModel.events.send(DeletedEvent.INSTANCE)
            val state = viewModel.state
            // Other posts are filtered out of both lists. The target is never removed; the
            // thread closes instead.
            if (status.id != state.value.target?.id) {
                val old = state.value
                state.value = old.copy(
                    ancestors = old.ancestors.filter { it.id != status.id },
                    descendants = old.descendants.filter { it.id != status.id },
                )
            } else {
                // The target itself is gone, so the thread closes.
                state.value = state.value.copy(closed = true)
            }
        }
    }
}

/** Deletes [status] for [viewModel] (its delete). */
internal suspend fun deleteStatus(viewModel: ThreadViewModel, status: UniversalStatus) =
    DeleteStatusJob(viewModel, status).run()
