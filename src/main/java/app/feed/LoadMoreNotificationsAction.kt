/*
 * Fetches the next page of notifications older than maxId and merges it into the view model's
 * notification state, clearing loadingMore on both success and failure.
 */
package app.feed

import accountcache.AccountService

class LoadMoreNotificationsAction(
    private val service: AccountService,
    private val maxId: String,
    private val viewModel: TimelineViewModel,
) {
    suspend fun run() {
        runCatching { service.fetchNotifications(service.pageSize(), maxId) }
            .onSuccess { page ->
                val current = viewModel.notificationsState.value
                // Loaded entries come first, so for a duplicate id the already loaded notification
                // is kept and the fetched one dropped.
                val merged = (current.notifications + page).distinctBy { it.id }
                // A short page, e.g. 12 items when pageSize() is 20, marks the list exhausted.
                viewModel.notificationsState.value = current.copy(
                    notifications = merged,
                    loadingMore = false,
                    exhausted = page.size < service.pageSize(),
                )
            }
            .onFailure { throwable ->
                val current = viewModel.notificationsState.value
                viewModel.notificationsState.value = current.copy(
                    loadingMore = false,
                    error = throwable.message ?: throwable.javaClass.simpleName,
                )
            }
    }
}
