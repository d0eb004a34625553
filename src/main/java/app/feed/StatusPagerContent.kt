package app.feed

import androidx.compose.runtime.Composable
import app.model.TimelineType
import app.model.TimelineFilter
import app.model.NotificationsTimeline.INSTANCE as NotificationsTimeline

/**
 * Content of one pager page: the notifications screen for the notifications
 * timeline and a status screen for any other timeline.
 */
class StatusPagerContent(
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
){
    /**
     * Reading each State's value here makes the page recompose whenever the timeline list, ownId
     * or page state changes.
     */
    @Composable
    operator fun invoke(scope: androidx.compose.foundation.pager.PagerScope, page: Int) {
        // A page index outside the current timeline list, for example after the list shrinks,
        // renders nothing instead of throwing.
        val type = tabs.value.getOrNull(page) ?: return
        if (type == NotificationsTimeline) {
            // The notifications page uses the single shared notificationsState. Retry and refresh are
            // dispatched for this page's timeline type.
            NotificationsScreen(
                state = notificationsState.value,
                ownId = ownId.value,
                onRetry = { viewModel.timelineAction(type, DispatchCall.RETRY) },
                onRefresh = { viewModel.timelineAction(type, DispatchCall.REFRESH) },
                onFavourite = viewModel::onFavourite,
                onBoost = viewModel::onBoost,
                onBookmark = viewModel::onBookmark,
                onDelete = viewModel::onDelete,
                onEdit = viewModel::prepareEdit,
                onQuote = viewModel::prepareQuote,
                onOpenThread = onOpenThread,
                onReply = onReply,
                onOpenProfile = onOpenProfile,
                onLoadMore = onLoadMore,
                onRefreshButton = onRefresh,
            )
        } else {
            // Other timelines look up their state and filter by type.key. A key with no entry yet
            // falls back to an empty StatusPageState and TimelineFilter.EMPTY, so the page can render
            // before loading finishes. Each lambda captures this page's type, so its actions reach
            // the timeline that is shown.
            StatusScreen(
                state = pageStates.value[type.key] ?: StatusPageState(),
                ownId = ownId.value,
                filter = filters.value[type.key] ?: TimelineFilter.EMPTY,
                onDismissError = { viewModel.timelineAction(type, DispatchCall.DISMISS) },
                onRefresh = { viewModel.timelineAction(type, DispatchCall.OPEN) },
                onLoadOlder = { viewModel.timelineAction(type, DispatchCall.MENU) },
                onScrolledToFocus = { viewModel.timelineAction(type, DispatchCall.SELECT) },
                onSettled = { viewModel.savePosition(type, it) },
                onFavourite = viewModel::onFavourite,
                onBoost = viewModel::onBoost,
                onBookmark = viewModel::onBookmark,
                onDelete = viewModel::onDelete,
                onEdit = viewModel::prepareEdit,
                onQuote = viewModel::prepareQuote,
                onOpenThread = onOpenThread,
                onReply = onReply,
                onOpenProfile = onOpenProfile,
                onLoadMore = onLoadMore,
                onRefreshButton = onRefresh,
            )
        }
    }
}
