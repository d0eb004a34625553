/*
 * Adapts one notification to NotificationsItem's parameter order. It turns the open and reply
 * callbacks, which take a status, into handlers that take an item whose status may be absent.
 */
package app.notifications

import androidx.compose.runtime.Composable
import app.feed.NotificationsItem
import app.model.UniversalNotification
import app.model.UniversalStatus

/** One notification in a mixed list (ThreadItemContent): the notifications tab's row; [actionSlot] opens its post. */
@Composable
fun renderNotification(
    notification: UniversalNotification,
    title: String,
    onReply: (UniversalStatus) -> Unit,
    onBoost: (UniversalStatus) -> Unit,
    onFavourite: (UniversalStatus) -> Unit,
    onBookmark: (UniversalStatus) -> Unit,
    onLinkClick: (UniversalStatus) -> Unit,
    onMediaClick: (UniversalStatus) -> Unit,
    onProfileClick: (UniversalStatus) -> Unit,
    onHashtagClick: (UniversalStatus) -> Unit,
    onMentionClick: (UniversalStatus) -> Unit,
    header: Any?,
    actionSlot: (UniversalStatus) -> Unit,
    overflowSlot: (UniversalStatus) -> Unit,
) {
    // The open and reply handlers run only when the item carries a status, so tapping one without
    // a status does nothing. The remaining callbacks are passed straight through in
    // NotificationsItem's order.
    NotificationsItem(
        notification, title, { it.status?.let(actionSlot) }, { it.status?.let(onReply) },
        onBoost, onFavourite, onBookmark, onLinkClick, onMediaClick, onProfileClick, onHashtagClick, onMentionClick, overflowSlot,
    )
}
