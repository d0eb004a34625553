/*
 * Chooses the notifications page body from a NotificationsPageState and, once notifications exist,
 * builds the lazy list plus its paging trigger. The checks run in order, so loading wins over an
 * error, which wins over the empty notice. List rows come from NotificationListContent, which
 * receives the state and every callback unchanged.
 */
package app.feed

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import app.model.UniversalStatus
import app.ui.EmptyMessage
import app.ui.ErrorMessage
import app.ui.LoadingIndicator

/**
 * Pull-to-refresh content of the notifications page: a loading, error or empty notice
 * while there is nothing to show, else the notification list, which asks for more
 * entries as the end comes into view.
 */
internal class NotificationListBox(
    private val state: NotificationsPageState,
    private val onRefresh: () -> Unit,
    private val onLoadMore: () -> Unit,
    private val ownId: String,
    private val onOpen: (UniversalStatus) -> Unit,
    private val onReply: (UniversalStatus) -> Unit,
    private val onProfile: (UniversalStatus) -> Unit,
    private val onFavourite: (UniversalStatus) -> Unit,
    private val onBoost: (UniversalStatus) -> Unit,
    private val onBookmark: (UniversalStatus) -> Unit,
    private val onDelete: (UniversalStatus) -> Unit,
    private val onEdit: (UniversalStatus) -> Unit,
    private val onQuote: (UniversalStatus) -> Unit,
    private val actionSlot: (UniversalStatus) -> Unit,
    private val overflowSlot: (UniversalStatus) -> Unit
) {
    @Composable
    operator fun invoke(scope: BoxScope) {
        val notifications = state.notifications
        val error = state.error
        when {
            // Loading and error notices only replace an empty list; once entries exist they stay
            // on screen during a refresh or after a failure.
            state.loading && notifications.isEmpty() -> LoadingIndicator()
            error != null && notifications.isEmpty() -> ErrorMessage(error, onRefresh)
            notifications.isEmpty() -> EmptyMessage("No notifications yet.")
            else -> {
                val listState = rememberLazyListState()
                // Keyed on state, so a new state object rebuilds the check; because it reads
                // layout info, it also updates as the list scrolls.
                val shouldLoadMore = remember(state) {
                    derivedStateOf {
                        // With no visible items the index falls back to 0. Example: with 20 list
                        // items, the check turns true once index 19 is visible and neither flag is
                        // set.
                        val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                        !state.loadingMore && !state.exhausted &&
                            lastVisible >= listState.layoutInfo.totalItemsCount - 1
                    }
                }
                // Restarts when the list size or a paging flag changes, and a fresh collection
                // emits the current value first, so a condition that is still true after a page
                // arrives asks for more again.
                LaunchedEffect(
                    listState,
                    notifications.size,
                    state.loadingMore,
                    state.exhausted
                ) {
                    snapshotFlow { shouldLoadMore.value }.collect { if (it) onLoadMore() }
                }
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    content = NotificationListContent(
                        state,
                        ownId,
                        onOpen,
                        onReply,
                        onProfile,
                        onFavourite,
                        onBoost,
                        onBookmark,
                        onDelete,
                        onEdit,
                        onQuote,
                        actionSlot,
                        overflowSlot
                    )
                )
            }
        }
    }
}
