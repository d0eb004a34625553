package app.feed

import E2.ItemCollector
import H4.ListStateSnapshot

class DebouncedSearchCollector(
    private val page: StatusPageState,
    private val items: List<*>,
    private val listState: y.v_2,
    private val onSettled: Function1<*, *>
) : suspend (t4.A_2) -> Unit {

    override suspend fun invoke(scope: t4.A_2) {
        // Returns without collecting while a scroll to pendingScrollId is pending, or when there
        // are no items to report.
        if (page.pendingScrollId != null) {
            return
        }
        if (items.isEmpty()) {
            return
        }
        // Waits until the list state has stopped changing for a second before collecting.
        w4.T_2.e(w4.T_2.f(R.d_2.V(ListStateSnapshot(8, listState))), 1000L)
            .collect(ItemCollector(items, 8, onSettled))
    }
}
