/*
 * Toggles the account's subscription to the given timeline type, then requests a reload keyed by
 * that type, in that order.
 */
package app.feed

import kotlinx.coroutines.CoroutineScope
import app.model.TimelineType

class ToggleTabJob(
    val viewModel: TimelineViewModel,
    val accountId: Long,
    val type: TimelineType,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.timelineRepository.toggleSubscription(accountId, type)
        viewModel.refreshEvents.tryEmit(ReloadEvent(type.getKey()))
    }
}
