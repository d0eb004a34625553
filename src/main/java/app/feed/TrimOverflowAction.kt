package app.feed

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

// Moves the pager onto the last item once the list has shrunk below its current index.
private class TrimOverflowAction(private val pager: PagerState, private val items: MutableState<List<Any?>>) {
    suspend fun run() {
        val current = pager.currentPage
        // The emptiness check avoids scrolling to index -1 when the list is cleared.
        if (current >= items.value.size && !items.value.isEmpty()) {
            val last = items.value.size - 1
            pager.scrollToPage(last)
        }
    }
}

/** Runs the trim for the feed screen's pager and its list of tabs. */
internal suspend fun trimOverflow(pager: PagerState, items: MutableState<List<Any?>>) = TrimOverflowAction(pager, items).run()
