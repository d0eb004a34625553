/*
 * Adds notification rows followed by one footer to a lazy list. invoke reads state.notifications
 * once and emits one item per entry, then a single footer that is given the whole page state.
 * Every callback held by the class goes unchanged to each NotificationsItem, so the row only
 * forwards user actions and never changes the list.
 */
package app.feed

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import app.compose.NotificationsFooter

/** Lazy list of notifications followed by a footer item. */
class NotificationsList(
    private val state: NotificationsPageState,
    private val ownId: String,
    private val onOpen: (Notification) -> Unit,
    private val onReply: (Notification) -> Unit,
    private val onProfile: (UniversalStatus) -> Unit,
    private val onFavourite: (UniversalStatus) -> Unit,
    private val onBoost: (UniversalStatus) -> Unit,
    private val onBookmark: (UniversalStatus) -> Unit,
    private val onDelete: (UniversalStatus) -> Unit,
    private val onEdit: (UniversalStatus) -> Unit,
    private val onQuote: (UniversalStatus) -> Unit,
    private val onLoadMore: (UniversalStatus) -> Unit,
    private val onRefresh: (UniversalStatus) -> Unit,
){
    operator fun invoke(scope: LazyListScope) {
        val items = state.notifications
        // Each row is keyed by its id, so row state follows a notification when entries move, and
        // typed by its runtime class, so compositions are reused only between rows of the same
        // class. Ids must be unique, since lazy lists reject duplicate keys.
        scope.items(items.size, { items[it].id }, { items[it]::class }) { index ->
            NotificationsItem(
                notification = items[index],
                ownId = ownId,
                onOpen = onOpen,
                onReply = onReply,
                onProfile = onProfile,
                onFavourite = onFavourite,
                onBoost = onBoost,
                onBookmark = onBookmark,
                onDelete = onDelete,
                onEdit = onEdit,
                onQuote = onQuote,
                onLoadMore = onLoadMore,
                onRefresh = onRefresh,
            )
        }
        // This fixed key must differ from every notification id, or it would clash with a row key.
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
