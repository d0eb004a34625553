package app.profile

import accountcache.AccountService
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

// Loads all lists and the user's memberships; a failed request yields an empty list.
suspend fun ProfileViewModel.loadListMemberships(service: AccountService, userId: String) {
    // Each request fails on its own, so lists still appear if only memberships fail.
    val allLists =
        try {
            service.fetchLists()
        } catch (_: Throwable) {
            emptyList()
        }
    val memberships =
        try {
            service.fetchListMemberships(userId)
        } catch (_: Throwable) {
            emptyList()
        }
    // A cancelled load stops here instead of writing the empty lists.
    currentCoroutineContext().ensureActive()
    uiState.value = uiState.value.copy(
        availableLists = allLists,
        listMemberships = memberships.map { it.id }.toSet(),
    )
}
