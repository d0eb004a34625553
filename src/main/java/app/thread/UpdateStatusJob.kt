/*
 * Runs a suspend action against one status through the active account's service adapter, then puts
 * the returned status into the view model's thread state in place of every entry with the same id.
 * Any exception thrown by the action is swallowed, and the state stays unchanged.
 */
package app.thread

import accountcache.AccountService
import app.model.UniversalStatus

/** Runs an action on one comment and swaps the returned copy into the thread state. */
private class UpdateStatusJob(
    private val viewModel: ThreadViewModel,
    private val block: suspend (AccountService, UniversalStatus) -> UniversalStatus,
    private val comment: UniversalStatus,
) {
    suspend fun run() {
        // If there is no active account, this returns without running the block.
        val account = viewModel.accountRepository.getActiveAccount() ?: return
        val api = viewModel.accountServices.getAdapter(account)
        runCatching { block(api, comment) }.onSuccess { updated ->
            val old = viewModel.state.value
            fun swap(s: UniversalStatus?): UniversalStatus? = if (s?.id == updated.id) updated else s
            // The match is by id wherever it occurs. For example, an updated status with id 5
            // replaces id 5 in ancestors, target or descendants, and the other entries keep their
            // order.
            viewModel.state.value = old.copy(
                ancestors = old.ancestors.map { if (it.id == updated.id) updated else it },
                target = swap(old.target),
                descendants = old.descendants.map { if (it.id == updated.id) updated else it },
            )
        }
    }
}

/** Runs [block] on [comment] for [viewModel] (its runJob). */
internal suspend fun updateStatus(
    viewModel: ThreadViewModel,
    block: suspend (AccountService, UniversalStatus) -> UniversalStatus,
    comment: UniversalStatus,
) = UpdateStatusJob(viewModel, block, comment).run()
