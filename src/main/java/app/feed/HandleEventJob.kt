/*
 * Applies one live TimelineEvent to the view model. A StatusUpdate is put at the head of the
 * "home" page and a NotificationReceived at the head of the notifications page. Each is added only
 * if its id is new and is followed by a feedback call. StatusDeleted goes to removeStatus, and any
 * other event type throws NoWhenBranchMatchedException.
 */
package app.feed

import app.model.NewPostReceivedEvent
import app.model.NotificationReceived
import app.model.NotificationReceivedEvent
import app.model.StatusDeleted
import app.model.StatusUpdate
import app.model.TimelineEvent

class HandleEventJob(
    val viewModel: TimelineViewModel,
) : suspend (TimelineEvent) -> Unit {
    override suspend fun invoke(event: TimelineEvent) {
        val feedback = viewModel.feedback
        if (event is StatusUpdate) {
            val timelineStates = viewModel.timelineStates
            val homePage = timelineStates.value["home"]
            // With no "home" entry the update is dropped and no feedback is sent.
            if (homePage != null) {
                val statuses = homePage.statuses
                // Ignore a status that is already on the home timeline
                if (statuses.any { it.id == event.status.id }) {
                    return
                }
                // Copies the map, replaces the home page and assigns the whole map back, so the
                // state holder receives a new value rather than a change in place.
                val homeState = timelineStates.value.toMutableMap()
                homeState["home"] = homePage.copy(statuses = listOf(event.status) + statuses)
                timelineStates.value = homeState
                feedback.notifyFeedback(NewPostReceivedEvent(), "home")
            }
        } else if (event is NotificationReceived) {
            val notificationsState = viewModel.notificationsState
            val page = notificationsState.value
            val notifications = page.notifications
            // Ignore a notification that is already listed
            if (notifications.any { it.id == event.notification.id }) {
                return
            }
            notificationsState.value = page.copy(notifications = listOf(event.notification) + page.notifications)
            val notification = event.notification
            // Joins display name and type with a space; a display name "Sam" and type "mention"
            // give "Sam mention".
            val message = notification.account.displayName + " " + notification.type
            feedback.notifyFeedback(NotificationReceivedEvent(message), "notifications")
        } else {
            if (event !is StatusDeleted) {
                throw NoWhenBranchMatchedException()
            }
            viewModel.removeStatus(event.statusId)
        }
    }
}
