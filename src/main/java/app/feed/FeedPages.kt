package app.feed

import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import app.template.TemplateRenderer
import me.fenrolor.fastsm.FastSmApplication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.CustomAccessibilityAction
import app.model.NotificationType
import app.model.UniversalNotification
import app.model.TimelineFilter
import app.ui.EmptyMessage
import app.ui.ErrorMessage
import app.ui.LoadingIndicator

// The two kinds of pager page (StatusPagerContent) and their rows. [ownId] is the signed-in
// user's id: it marks the user's own posts (delete, the "hide own" filter).

/** True when the filter lets [status] through. */
internal fun TimelineFilter.keeps(status: UniversalStatus, ownId: String): Boolean =
    (query.isBlank() || status.text.contains(query.trim(), ignoreCase = true) ||
        status.content.contains(query.trim(), ignoreCase = true)) &&
        !(hideBoosts && status.reblog != null) &&
        !(hideReplies && status.inReplyToId != null) &&
        !(hideOwn && status.account.id == ownId) &&
        !(mediaOnly && (status.reblog ?: status).mediaAttachments.isEmpty())

/**
 * A status tab: spinner, error with "Try again", "No posts yet." / "No posts match this filter.",
 * else the posts; pulling refreshes ([onRefresh]), the end of the list loads older ([onLoadOlder]),
 * [onScrolledToFocus] reports the restored position as scrolled to, [onDismissError] dismisses the error.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun StatusScreen(
    state: StatusPageState,
    ownId: String,
    filter: TimelineFilter,
    onDismissError: () -> Unit,
    onRefresh: () -> Unit,
    onLoadOlder: () -> Unit,
    onScrolledToFocus: () -> Unit,
    onFavourite: (UniversalStatus) -> Unit,
    onBoost: (UniversalStatus) -> Unit,
    onBookmark: (UniversalStatus) -> Unit,
    onDelete: (UniversalStatus) -> Unit,
    onEdit: (UniversalStatus) -> Unit,
    onQuote: (UniversalStatus) -> Unit,
    onOpenThread: (UniversalStatus) -> Unit,
    onReply: (UniversalStatus) -> Unit,
    onOpenProfile: (UniversalStatus) -> Unit,
    onLoadMore: (UniversalStatus) -> Unit,
    onRefreshButton: (UniversalStatus) -> Unit,
    onSettled: (UniversalStatus) -> Unit = {},
) {
    val statuses = state.statuses
    // The first page loads once the account is known, and again when a switch of account empties the page.
    LaunchedEffect(ownId, statuses.isEmpty()) {
        if (ownId.isNotEmpty() && statuses.isEmpty() && !state.loading && !state.exhausted && state.error == null) onRefresh()
    }
    val shown = remember(statuses, filter, ownId) { statuses.filter { filter.keeps(it, ownId) } }
    // A post's "More": quote it, and for the user's own posts edit or delete it.
    var menuFor by remember { mutableStateOf<UniversalStatus?>(null) }
    PullToRefreshBox(isRefreshing = state.loading && statuses.isNotEmpty(), onRefresh = onRefresh, modifier = Modifier.fillMaxSize()) {
        // The lowered body: spinner, error with "Try again", "No posts yet." / "No posts match this
        // filter.", else the posts with loading older near the end, the restored position and saving it.
        lowered<(Any?, Composer, Int) -> Any?>(FeedContent(
            state, zero(onRefresh), shown, zero(onLoadOlder), zero(onScrolledToFocus), one(onSettled),
            one(onReply), one(onBoost), one(onFavourite), one(onBookmark), one {}, one {}, one(onOpenProfile), one {}, one {},
            ownId, one(onOpenThread), one { menuFor = it },
        ))(this, currentComposer, 0)
    }
    menuFor?.let { status ->
        val own = status.account.id == ownId
        AlertDialog(
            onDismissRequest = { menuFor = null },
            confirmButton = { TextButton(onClick = { menuFor = null }) { Text("Close") } },
            text = {
                Column {
                    TextButton(onClick = { menuFor = null; onQuote(status.reblog ?: status) }) { Text("Quote") }
                    if (own) TextButton(onClick = { menuFor = null; onEdit(status) }) { Text("Edit") }
                    if (own) TextButton(onClick = { menuFor = null; onDelete(status) }) { Text("Delete") }
                }
            },
        )
    }
}

private fun zero(action: () -> Unit) = object : app.function.ZeroArgFunction {
    override fun invoke(): Any? = action()
}

@Suppress("UNCHECKED_CAST")
private fun one(action: (UniversalStatus) -> Unit) = object : app.function.OneArgFunction {
    override fun invoke(arg1: Any?): Any? = action(arg1 as UniversalStatus)
}

/** The list's last row: a spinner while more load, or the error of the last load with "Try again". */
internal fun LazyListScope.listFooter(loadingMore: Boolean, error: String?, onRetry: () -> Unit) {
    item(key = "__footer__") {
        Box(Modifier.fillMaxWidth().padding(8.dp), contentAlignment = Alignment.Center) {
            if (loadingMore) CircularProgressIndicator()
            else if (error != null) Row(verticalAlignment = Alignment.CenterVertically) {
                Text(error, color = MaterialTheme.colorScheme.error)
                TextButton(onClick = onRetry) { Text("Try again") }
            }
        }
    }
}

/** One post: author, text and the post's actions. Own posts also offer "Delete". */
@Composable
internal fun StatusRow(
    status: UniversalStatus,
    ownId: String,
    onOpen: (UniversalStatus) -> Unit,
    onReply: (UniversalStatus) -> Unit,
    onProfile: (UniversalStatus) -> Unit,
    onFavourite: (UniversalStatus) -> Unit,
    onBoost: (UniversalStatus) -> Unit,
    onBookmark: (UniversalStatus) -> Unit,
    onMenu: (UniversalStatus) -> Unit,
) {
    val shown = status.reblog ?: status
    // Spoken as one post (LabelSemantics): the post or boost template of the settings, its actions, and a click that opens the thread.
    val label = TemplateRenderer.status((LocalContext.current.applicationContext as FastSmApplication).container.appPrefs, status)
    val actions = arrayListOf(
        CustomAccessibilityAction("Reply") { onReply(shown); true },
        CustomAccessibilityAction(if (shown.boosted) "Unboost" else "Boost") { onBoost(shown); true },
        CustomAccessibilityAction(if (shown.favourited) "Unfavourite" else "Favourite") { onFavourite(shown); true },
        CustomAccessibilityAction(if (shown.bookmarked) "Unbookmark" else "Bookmark") { onBookmark(shown); true },
        CustomAccessibilityAction("More actions") { onMenu(status); true },
    )
    Column(Modifier.fillMaxWidth().clickable { onOpen(shown) }.semantics { LabelSemantics(label, actions, false, onOpen, shown)(this) }
        .padding(horizontal = 16.dp, vertical = 8.dp)) {
        if (status.reblog != null) {
            Text("${status.account.displayName.ifEmpty { status.account.acct }} boosted", style = MaterialTheme.typography.labelMedium)
        }
        Text(
            "${shown.account.displayName.ifEmpty { shown.account.acct }} @${shown.account.acct}",
            style = MaterialTheme.typography.titleSmall,
            modifier = Modifier.clickable { onProfile(shown) },
        )
        if (!shown.spoilerText.isNullOrEmpty()) Text("CW: ${shown.spoilerText}")
        app.browser.PostText(shown.text.ifEmpty { shown.content })
        val openMedia = app.media.LocalOpenMedia.current
        shown.mediaAttachments.forEach { media ->
            TextButton(onClick = { openMedia(media) }) { Text("Open ${media.type}" + (media.description?.let { ": $it" } ?: "")) }
        }
        // The row scrolls sideways where its buttons don't fit.
        Row(Modifier.horizontalScroll(androidx.compose.foundation.rememberScrollState())) {
            TextButton(onClick = { onReply(shown) }) { Text("Reply ${shown.repliesCount}") }
            TextButton(onClick = { onBoost(shown) }) { Text((if (shown.boosted) "Unboost " else "Boost ") + shown.boostsCount) }
            TextButton(onClick = { onFavourite(shown) }) { Text((if (shown.favourited) "Unfavourite " else "Favourite ") + shown.favouritesCount) }
            TextButton(onClick = { onBookmark(shown) }) { Text(if (shown.bookmarked) "Unbookmark" else "Bookmark") }
            TextButton(onClick = { onMenu(status) }) { Text("More") }
        }
    }
    HorizontalDivider()
}

/**
 * The notifications tab. [onRefresh] loads the first page (pull to refresh, and the first load);
 * [onRetry] repeats the tab's load: the first page while nothing is shown, else the next page,
 * which is also how the end of the list asks for more.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun NotificationsScreen(
    state: NotificationsPageState,
    ownId: String,
    onRetry: () -> Unit,
    onRefresh: () -> Unit,
    onFavourite: (UniversalStatus) -> Unit,
    onBoost: (UniversalStatus) -> Unit,
    onBookmark: (UniversalStatus) -> Unit,
    onDelete: (UniversalStatus) -> Unit,
    onEdit: (UniversalStatus) -> Unit,
    onQuote: (UniversalStatus) -> Unit,
    onOpenThread: (UniversalStatus) -> Unit,
    onReply: (UniversalStatus) -> Unit,
    onOpenProfile: (UniversalStatus) -> Unit,
    onLoadMore: (UniversalStatus) -> Unit,
    onRefreshButton: (UniversalStatus) -> Unit,
) {
    LaunchedEffect(ownId, state.notifications.isEmpty()) {
        if (ownId.isNotEmpty() && state.notifications.isEmpty() && !state.loading && !state.exhausted && state.error == null) onRefresh()
    }
    PullToRefreshBox(isRefreshing = state.loading && state.notifications.isNotEmpty(), onRefresh = onRefresh, modifier = Modifier.fillMaxSize()) {
        NotificationListBox(
            state, onRetry, onRetry, ownId,
            onOpenThread, onReply, onOpenProfile, onFavourite, onBoost, onBookmark, onDelete, onEdit, onQuote, onLoadMore, onRefreshButton,
        )(this)
    }
}

/** The rows of the notifications list (NotificationListBox: NotificationsList), then the list footer. */
internal fun NotificationListContent(
    state: NotificationsPageState,
    ownId: String,
    onOpen: (UniversalStatus) -> Unit,
    onReply: (UniversalStatus) -> Unit,
    onProfile: (UniversalStatus) -> Unit,
    onFavourite: (UniversalStatus) -> Unit,
    onBoost: (UniversalStatus) -> Unit,
    onBookmark: (UniversalStatus) -> Unit,
    onDelete: (UniversalStatus) -> Unit,
    onEdit: (UniversalStatus) -> Unit,
    onQuote: (UniversalStatus) -> Unit,
    onLoadMore: (UniversalStatus) -> Unit,
    onRefresh: (UniversalStatus) -> Unit,
): LazyListScope.() -> Unit = {
    NotificationsList(
        state, ownId, { it.status?.let(onOpen) }, { it.status?.let(onReply) },
        onProfile, onFavourite, onBoost, onBookmark, onDelete, onEdit, onQuote, onLoadMore, onRefresh,
    )(this)
}

/** What the notification's sender did, as its row and the system notification say it ("Bob favourited your post"). */
internal fun notificationWords(notification: UniversalNotification): String = when (notification.type) {
    NotificationType.FAVOURITE -> "favourited your post"
    NotificationType.REBLOG -> "boosted your post"
    NotificationType.FOLLOW -> "followed you"
    NotificationType.REPLY -> "replied to you"
    NotificationType.MENTION -> "mentioned you"
    NotificationType.QUOTE -> "quoted your post"
    NotificationType.FOLLOW_REQUEST, NotificationType.POLL, NotificationType.UPDATE, NotificationType.STATUS,
    NotificationType.OTHER -> notification.typeRaw
}

/**
 * One notification: who did what, and the post it is about, which opens its thread when activated
 * ([onOpen]; QuoteSemantics speaks it).
 */
@Composable
internal fun NotificationsItem(
    notification: Notification,
    ownId: String,
    onOpen: (Notification) -> Unit,
    onReply: (Notification) -> Unit,
    onProfile: (UniversalStatus) -> Unit,
    onFavourite: (UniversalStatus) -> Unit,
    onBoost: (UniversalStatus) -> Unit,
    onBookmark: (UniversalStatus) -> Unit,
    onDelete: (UniversalStatus) -> Unit,
    onEdit: (UniversalStatus) -> Unit,
    onQuote: (UniversalStatus) -> Unit,
    onLoadMore: (UniversalStatus) -> Unit,
    onRefresh: (UniversalStatus) -> Unit,
) {
    val who = notification.account.displayName.ifEmpty { notification.account.acct }
    val what = notificationWords(notification)
    val status = notification.status
    // Spoken through the notification template of the settings.
    val spoken = TemplateRenderer.notification((LocalContext.current.applicationContext as FastSmApplication).container.appPrefs, notification)
    Column(Modifier.fillMaxWidth().clickable(enabled = status != null) { onOpen(notification) }.semantics { contentDescription = spoken }
        .padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text("$who $what", style = MaterialTheme.typography.titleSmall)
        if (status != null) {
            val text = status.text.ifEmpty { status.content }
            Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.semantics { QuoteSemantics(status, text, { onOpen(notification) }, true)(this) })
        }
    }
    HorizontalDivider()
}
