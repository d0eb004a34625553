package app.feed

import kotlinx.coroutines.flow.FlowCollector

/** Collects list indexes; kind 8 hands the item at each index to [onItem] (an index past the end is skipped). */
class VisibleItemCollector(private val items: List<*>, private val kind: Int, private val onItem: Function1<*, *>) : FlowCollector<Int> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Int) {
        val item = items.getOrNull(value) ?: return
        (onItem as (Any?) -> Any?)(item)
    }
}
