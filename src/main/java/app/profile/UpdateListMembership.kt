/*
 * Adds the target user to, or removes them from, the list listId for the active account through
 * the platform adapter, then records the outcome in the view model's UI state.
 */
package app.profile

import app.model.UniversalUser

class UpdateListMembership(
    private val viewModel: ProfileViewModel,
    private val add: Boolean,
    private val listId: String,
    private val target: UniversalUser
) {

    suspend operator fun invoke() {
        // With no active account the call ends silently, leaving state and memberships untouched.
        val account = viewModel.accountRepository.getActiveAccount() ?: return
        val service = viewModel.platformFactory.getAdapter(account)
        val viewState = viewModel.uiState

        runCatching {
            // Any exception from the adapter is caught by runCatching and turned into the error
            // field instead of propagating.
            if (add) service.addToList(listId, target.id) else service.removeFromList(listId, target.id)
        }.onSuccess {
            // Local membership changes only after the call succeeds. On failure it stays as it was
            // and only the error is set.
            val current = viewState.value.listMemberships
            viewState.value = viewState.value.copy(
                listMemberships = if (add) current + listId else current - listId
            )
        }.onFailure { throwable ->
            viewState.value = viewState.value.copy(
                error = "Could not update list: ${throwable.message ?: throwable.javaClass.simpleName}"
            )
        }
    }
}
