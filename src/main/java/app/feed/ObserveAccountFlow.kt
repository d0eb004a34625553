/*
 * Picks a flow from the input and forwards all its values into the collector. In mode 0 events are
 * streamed only when the id is present and enabled is true. Other modes emit the account's mapped
 * timeline rows.
 */
package app.feed

import app.account.MappingFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

// Mode 0 follows an (account id, enabled) pair; any other mode follows an account id.
internal class ObserveAccountFlow(private val mode: Int, private val owner: TimelineViewModel) {
    suspend fun invoke(collector: FlowCollector<Any?>, input: Any?) {
        when (mode) {
            0 -> {
                val (first, second) = input as Pair<Long?, Boolean>
                val flow: Flow<Any?> =
                    if (first != null && second) {
                        flow { StreamEventsJob(owner, first).invoke(this) }
                    } else {
                        // An empty flow emits nothing, so a missing id or false flag leaves the
                        // collector without values.
                        emptyFlow<Any>()
                    }
                collector.emitAll(flow)
            }
            else -> {
                val accountId = input as Long?
                if (accountId == null) {
                    // A null id still sends one empty list, unlike mode 0, which sends nothing.
                    collector.emitAll(flowOf(emptyList<Any?>()))
                } else {
                    val repository = owner.timelineRepository
                    collector.emitAll(MappingFlow(repository.dao.observeByAccount(accountId), repository, 1))
                }
            }
        }
    }
}
