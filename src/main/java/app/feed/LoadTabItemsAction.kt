package app.feed

import accountcache.AccountService

class LoadTabItemsAction(
    private val repository: AccountService,
    private val tabId: String,
    private val viewModel: TimelineViewModel,
) {
    suspend fun run() {
        runCatching { repository.fetchNotifications(repository.pageSize(), tabId) }
            .onSuccess { page ->
                val current = viewModel.notificationsState.value
                // Existing items come first, and distinctBy keeps the first occurrence, so a page
                // item whose id is already loaded is dropped in favour of the loaded copy.
                val merged = (current.notifications + page).distinctBy { it.id }
                viewModel.notificationsState.value = current.copy(
                    notifications = merged,
                    loadingMore = false,
                    exhausted = page.size < repository.pageSize(),
                )
            }
            .onFailure { throwable ->
                val current = viewModel.notificationsState.value
                // On failure the loaded items stay, and a null message falls back to the
                // exception's class name.
                viewModel.notificationsState.value = current.copy(
                    loadingMore = false,
                    error = throwable.message ?: throwable.javaClass.simpleName,
                )
            }
    }
}
