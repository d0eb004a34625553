/*
 * Wraps a flow so that each upstream value is passed through the suspend transform before being
 * emitted.
 */
package app.account

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MappingFlow<T, R>(private val upstream: Flow<T>, private val transform: suspend (T) -> R) : Flow<R> {
    override suspend fun collect(collector: FlowCollector<R>) {
        upstream.collect { value -> collector.emit(transform(value)) }
    }
}
