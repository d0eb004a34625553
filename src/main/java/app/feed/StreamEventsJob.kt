/*
 * Looks up the account and forwards every event from its platform adapter into the collector; an
 * unknown accountId ends the flow having emitted nothing.
 */
package app.feed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import app.model.TimelineEvent

class StreamEventsJob(
    val viewModel: TimelineViewModel,
    val accountId: Long,
) : suspend (FlowCollector<TimelineEvent?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<TimelineEvent?>) {
        val account = viewModel.accountRepository.getAccountById(accountId) ?: return
        val events = viewModel.platformFactory.getAdapter(account).events()
        collector.emitAll(events)
    }
}
