package app.feed

import androidx.compose.foundation.lazy.LazyListState

/** Snapshot reads of a list's scroll state; kind 8 reads the index of the first visible item. */
class ListStateSnapshot(private val kind: Int, private val state: LazyListState) : () -> Int {
    override fun invoke(): Int = state.firstVisibleItemIndex
}
