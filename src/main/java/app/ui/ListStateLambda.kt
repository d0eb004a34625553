package app.ui

import androidx.compose.foundation.lazy.LazyListState
import app.feed.StatusPageState

/**
 * The status page's "near the end" test (kind 2): the last visible row is within two of the end
 * while no older page is loading and the tab has not ended.
 */
class ListStateLambda(private val listState: LazyListState, private val posts: List<*>, private val state: StatusPageState, private val kind: Int) :
    () -> Boolean {
    override fun invoke(): Boolean {
        val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
        return !state.loadingMore && !state.exhausted && last >= listState.layoutInfo.totalItemsCount - 2
    }
}
