package app.sync

import accountcache.AccountService
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

// Loads all lists and the user's memberships; a failed request yields an empty list.
suspend fun TimelineViewModel.loadListMemberships(repository: AccountService, userId: String) {
    // Each request fails on its own, so lists still appear if only memberships fail.
    val allLists =
        try {
            repository.fetchLists()
        } catch (_: Throwable) {
            emptyList()
        }
    val memberships =
        try {
            repository.fetchListMemberships(userId)
        } catch (_: Throwable) {
            emptyList()
        }
    // A cancelled load stops here instead of writing the empty lists.
    currentCoroutineContext().ensureActive()
    _uiState.value = _uiState.value.copy(
        availableLists = allLists,
        listMemberships = memberships.map { it.id }.toSet(),
    )
}
