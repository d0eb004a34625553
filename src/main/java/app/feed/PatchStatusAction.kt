/*
 * Refetches one status, applies a caller-supplied transform, and writes the result into every
 * timeline page state and the notification list wherever that status appears.
 */
package app.feed

import accountcache.AccountService
import app.model.UniversalStatus

class PatchStatusAction(
    private val service: AccountService,
    private val original: UniversalStatus,
    private val transform: suspend (AccountService, UniversalStatus) -> UniversalStatus,
    private val viewModel: TimelineViewModel,
) {
    suspend fun run() {
        // If the fetch or the transform throws, no state is changed.
        runCatching {
            val fetched = service.fetchStatus(original)
            // The transform receives the fetched status, not original.
            val transformed = transform(service, fetched)
            // A different status came back: keep the original and take over only counts and flags.
            if (fetched.id != original.id) {
                // The result keeps original's id, so the replacement below hits entries holding
                // that id.
                original.copy(
                    favouritesCount = transformed.favouritesCount,
                    boostsCount = transformed.boostsCount,
                    repliesCount = transformed.repliesCount,
                    favourited = transformed.favourited,
                    boosted = transformed.boosted,
                    bookmarked = transformed.bookmarked,
                )
            } else {
                transformed
            }
        }.onSuccess { updated ->
            viewModel.timelineStatesState.value = viewModel.timelineStatesState.value.mapValues { (_, pageState) ->
                pageState.copy(statuses = pageState.statuses.map { status -> if (status.id == updated.id) updated else if (status.reblog?.id == updated.id) status.copy(reblog = updated) else status })
            }
            // Timelines above also swap the status inside a matching reblog; notifications match
            // only on their own status id, and one with a null status never matches.
            viewModel.notificationsState.value = viewModel.notificationsState.value.copy(
                notifications = viewModel.notificationsState.value.notifications.map { notification ->
                    val status = notification.status
                    if (status?.id == updated.id) notification.copy(status = updated) else notification
                },
            )
        }
    }
}
