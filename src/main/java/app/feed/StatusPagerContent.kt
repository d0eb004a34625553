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
    private val onItemClick: (UniversalStatus) -> Unit,
    private val onItemAction: (UniversalStatus) -> Unit,
    private val onItemMenu: (UniversalStatus) -> Unit,
    private val onLoadMore: (UniversalStatus) -> Unit,
    private val onRefresh: (UniversalStatus) -> Unit,
    private val statuses: androidx.compose.runtime.State<List<TimelineType>>,
    private val pageState: androidx.compose.runtime.State<NotificationsPageState>,
    private val title: androidx.compose.runtime.State<String>,
    private val loadStates: androidx.compose.runtime.State<Map<String, StatusPageState>>,
    private val statusMeta: androidx.compose.runtime.State<Map<String, TimelineFilter>>,
){
    /**
     * Reading each State's value here makes the page recompose whenever the timeline list, title
     * or page state changes.
     */
    @Composable
    operator fun invoke(scope: androidx.compose.foundation.pager.PagerScope, page: Int) {
        // A page index outside the current timeline list, for example after the list shrinks,
        // renders nothing instead of throwing.
        val type = statuses.value.getOrNull(page) ?: return
        if (type == NotificationsTimeline) {
            // The notifications page uses the single shared pageState. Retry and refresh are
            // dispatched for this page's timeline type.
            NotificationsScreen(
                state = pageState.value,
                footerText = title.value,
                onRetry = { viewModel.timelineAction(type, DispatchCall.RETRY) },
                onRefresh = { viewModel.timelineAction(type, DispatchCall.REFRESH) },
                onFavourite = viewModel::onFavourite,
                onBoost = viewModel::onBoost,
                onBookmark = viewModel::onBookmark,
                onDelete = viewModel::onDelete,
                onEdit = viewModel::prepareEdit,
                onQuote = viewModel::prepareQuote,
                onItemClick = onItemClick,
                onItemAction = onItemAction,
                onItemMenu = onItemMenu,
                onLoadMore = onLoadMore,
                onRefreshButton = onRefresh,
            )
        } else {
            // Other timelines look up their state and filter by type.key. A key with no entry yet
            // falls back to an empty StatusPageState and TimelineFilter.EMPTY, so the page can render
            // before loading finishes. Each lambda captures this page's type, so its actions reach
            // the timeline that is shown.
            StatusScreen(
                state = loadStates.value[type.key] ?: StatusPageState(),
                footerText = title.value,
                meta = statusMeta.value[type.key] ?: TimelineFilter.EMPTY,
                onDismiss = { viewModel.timelineAction(type, DispatchCall.DISMISS) },
                onOpen = { viewModel.timelineAction(type, DispatchCall.OPEN) },
                onMenu = { viewModel.timelineAction(type, DispatchCall.MENU) },
                onSelect = { viewModel.timelineAction(type, DispatchCall.SELECT) },
                onSettled = { viewModel.savePosition(type, it) },
                onFavourite = viewModel::onFavourite,
                onBoost = viewModel::onBoost,
                onBookmark = viewModel::onBookmark,
                onDelete = viewModel::onDelete,
                onEdit = viewModel::prepareEdit,
                onQuote = viewModel::prepareQuote,
                onItemClick = onItemClick,
                onItemAction = onItemAction,
                onItemMenu = onItemMenu,
                onLoadMore = onLoadMore,
                onRefreshButton = onRefresh,
            )
        }
    }
}
