/*
 * Scrolls a lazy list to the status named by the page state's pending id, then reports completion
 * through onDone.
 */
package app.feed

import androidx.compose.foundation.lazy.LazyListState
import app.model.UniversalStatus
import kotlinx.coroutines.CoroutineScope

internal class ScrollToStatus(
    private val state: StatusPageState,
    private val statuses: List<UniversalStatus>,
    private val listState: LazyListState,
    private val onDone: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Without a pending id it returns before onDone, so nothing is consumed.
        val id = state.pendingScrollId ?: return
        val index = statuses.indexOfFirst { it.id == id }
        if (index >= 0) listState.animateScrollToItem(index)
        // One-shot: consumed whether or not the id was still present.
        onDone()
    }
}
