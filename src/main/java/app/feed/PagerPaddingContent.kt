/*
 * Fills the timeline screen's scaffold body with a horizontal pager driven by pagerState. invoke
 * receives the inner padding and builds a fresh StatusPagerContent for each page from the same
 * constructor arguments, then calls it with the pager scope and page index. The State holders are
 * passed through unread, so their values are read only inside each page's composition, and only
 * that page recomposes when they change.
 */
package app.feed

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.model.TimelineFilter
import app.model.TimelineType

/**
 * Scaffold content of the timeline screen: a horizontal pager filling the
 * space inside innerPadding, with [StatusPagerContent] as the per-page content.
 */
class PagerPaddingContent(
    private val pagerState: PagerState,
    private val viewModel: TimelineViewModel,
    private val onOpenThread: (UniversalStatus) -> Unit,
    private val onReply: (UniversalStatus) -> Unit,
    private val onOpenProfile: (UniversalStatus) -> Unit,
    private val onLoadMore: (UniversalStatus) -> Unit,
    private val onRefresh: (UniversalStatus) -> Unit,
    private val tabs: androidx.compose.runtime.State<List<TimelineType>>,
    private val notificationsState: androidx.compose.runtime.State<NotificationsPageState>,
    private val ownId: androidx.compose.runtime.State<String>,
    private val pageStates: androidx.compose.runtime.State<Map<String, StatusPageState>>,
    private val filters: androidx.compose.runtime.State<Map<String, TimelineFilter>>,
) {

    @Composable
    operator fun invoke(padding: PaddingValues) {
        // fillMaxSize comes before padding, so the pager takes the whole parent and the padding
        // then insets the pages. For example, a top inset of 56dp shifts every page down by 56dp.
        // The StatusPagerContent built for a page keeps no state between compositions, so creating
        // a new one each time loses nothing.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize().padding(padding),
            pageContent = { page ->
                StatusPagerContent(
                    viewModel,
                    onOpenThread,
                    onReply,
                    onOpenProfile,
                    onLoadMore,
                    onRefresh,
                    tabs,
                    notificationsState,
                    ownId,
                    pageStates,
                    filters,
                )(this, page)
            },
        )
    }
}
