package app.feed

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import app.compose.NotificationsFooter

/** Lazy list of notifications followed by a footer item. */
class NotificationsList(
    private val state: NotificationsPageState,
    private val footerText: String,
    private val onItemClick: (Notification) -> Unit,
    private val onItemAction: (Notification) -> Unit,
    private val onLoadMore: (UniversalStatus) -> Unit,
    private val onRefresh: (UniversalStatus) -> Unit,
    private val onRetry: (UniversalStatus) -> Unit,
    private val onDismiss: (UniversalStatus) -> Unit,
    private val onOpen: (UniversalStatus) -> Unit,
    private val onMenu: (UniversalStatus) -> Unit,
    private val onSelect: (UniversalStatus) -> Unit,
    private val onFooter: (UniversalStatus) -> Unit,
    private val onEmpty: (UniversalStatus) -> Unit,
){
    /**
     * This is not composable itself. It appends items to an existing LazyListScope, so it must be
     * called from a lazy list's content block.
     */
    operator fun invoke(scope: LazyListScope) {
        val items = state.notifications
        // Items are keyed by id, so their state follows a notification when the list reorders.
        // Duplicate ids would make the lazy list throw. Using the class as the content type lets
        // items of the same kind reuse compositions.
        scope.items(items.size, { items[it].id }, { items[it]::class }) { index ->
            NotificationsItem(
                notification = items[index],
                footerText = footerText,
                onItemClick = onItemClick,
                onItemAction = onItemAction,
                onLoadMore = onLoadMore,
                onRefresh = onRefresh,
                onRetry = onRetry,
                onDismiss = onDismiss,
                onOpen = onOpen,
                onMenu = onMenu,
                onSelect = onSelect,
                onFooter = onFooter,
                onEmpty = onEmpty,
            )
        }
        // The footer is always added, even when the list is empty. Its fixed key must never equal
        // a notification id.
        scope.item(key = "__footer__") {
            NotificationsFooter(
                header = null,
                content = {},
                state = state,
                modifier = Modifier,
            )
        }
    }
}
