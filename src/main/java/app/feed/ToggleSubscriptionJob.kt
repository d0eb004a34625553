package app.feed

import kotlinx.coroutines.CoroutineScope
import app.model.TimelineType

class ToggleSubscriptionJob(
    val store: TimelineViewModel,
    val id: Long,
    val request: TimelineType,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The reload is requested only after the toggle returns. tryEmit does not suspend, and its
        // result is ignored.
        store.timelineRepository.toggleSubscription(id, request)
        store.refreshEvents.tryEmit(ReloadEvent(request.getKey()))
    }
}
