/*
 * Reloads the first notifications page into the view model's notifications state; on success it
 * replaces the list and clears loading and error.
 */
package app.feed

import accountcache.AccountService

internal class RefreshNotificationsAction(
    private val service: AccountService,
    private val owner: TimelineViewModel,
) {
    suspend operator fun invoke() {
        // A page shorter than pageSize marks the list exhausted, for example 12 items with a page
        // size of 20. On failure the old list stays and the error is the message, or the
        // exception's class name when there is no message.
        runCatching {
            val limit = service.pageSize()
            service.fetchNotifications(limit, null)
        }.onSuccess { fetched ->
            owner.notificationsState.value = NotificationsPageState(
                isLoading = false,
                error = null,
                notifications = fetched,
                isExhausted = fetched.size < service.pageSize(),
            )
        }.onFailure { failure ->
            owner.notificationsState.value = owner.notificationsState.value.copy(
                isLoading = false,
                error = failure.message ?: failure.javaClass.simpleName,
            )
        }
    }
}
