package app.thread

import accountcache.AccountService
import app.model.UniversalStatus

/** Runs an action on one comment and swaps the returned copy into the thread state. */
private class UpdateCommentJob(
    private val viewModel: CommentViewModel,
    private val block: suspend (AccountService, UniversalStatus) -> UniversalStatus,
    private val comment: UniversalStatus,
) {
    suspend fun run() {
        val account = viewModel.accountRepository.getActiveAccount() ?: return
        val api = viewModel.accountServices.getAdapter(account)
        // A failed action is swallowed here, leaving the thread state exactly as it was.
        runCatching { block(api, comment) }.onSuccess { updated ->
            val old = viewModel.state.value
            fun sw(l: UniversalStatus?): UniversalStatus? = if (l?.id == updated.id) updated else l
            // Matching by id, so the returned copy replaces the comment wherever it appears: among
            // ancestors, as target, or among descendants.
            viewModel.state.value = old.copy(
                ancestors = old.ancestors.map { if (it.id == updated.id) updated else it },
                target = sw(old.target),
                descendants = old.descendants.map { if (it.id == updated.id) updated else it },
            )
        }
    }
}

/** Runs [block] on [comment] for [viewModel] (its runJob). */
internal suspend fun updateComment(
    viewModel: CommentViewModel,
    block: suspend (AccountService, UniversalStatus) -> UniversalStatus,
    comment: UniversalStatus,
) = UpdateCommentJob(viewModel, block, comment).run()
