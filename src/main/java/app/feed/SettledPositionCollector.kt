/*
 * Waits for a lazy list to settle, then hands its changes to a VisibleItemCollector built from the
 * items, the number 8 and onSettled. Nothing is collected while the page has a pending scroll id
 * or the item list is empty.
 */
package app.feed

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged

class SettledPositionCollector(
    private val page: StatusPageState,
    private val items: List<*>,
    private val listState: LazyListState,
    private val onSettled: Function1<*, *>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Both checks run once at the start, so a pending scroll id set later does not stop a
        // collection that is already running.
        if (page.pendingScrollId != null) {
            return
        }
        if (items.isEmpty()) {
            return
        }
        // Waits until the list state has stopped changing for a second before collecting.
        snapshotFlow(ListStateSnapshot(8, listState)).distinctUntilChanged().debounce(1000L)
            .collect(VisibleItemCollector(items, 8, onSettled))
    }
}
