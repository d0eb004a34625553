package app.thread

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.compose.ActionCollector
import app.feed.ScreenContent
import app.feed.lowered
import app.login.ActionDispatcher
import app.model.UniversalStatus

/**
 * The thread screen (route thread?statusId=): the post with the posts above it and the replies
 * below it. [onReply] prefills a reply and opens the composer, [onOpenThread] opens another post's
 * thread, [onOpenProfile] a user's profile by id; [onOpenCompose] opens the composer after a quote
 * or edit draft, and [onClose] leaves the screen (back, or the post was deleted). ScreenContent
 * kind 2 draws the body.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThreadScreen(
    viewModel: ThreadViewModel,
    onReply: (UniversalStatus) -> Any?,
    onOpenThread: (UniversalStatus) -> Any?,
    onOpenProfile: (String) -> Any?,
    onNavigate: (String) -> Unit,
    onBack: (String) -> Unit,
    onOpenCompose: () -> Any?,
    onClose: () -> Any?,
) {
    val thread = viewModel.state
    val closed = thread.value.closed
    LaunchedEffect(closed) { if (closed) onClose() }
    LaunchedEffect(viewModel) {
        viewModel.screenEvents.collect(ActionCollector({ onOpenCompose() }, 3))
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Thread") },
                navigationIcon = {
                    IconButton(onClick = { onClose() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                actions = { IconButton(onClick = viewModel::refresh, content = ThreadSlots.refreshIcon) },
            )
        },
    ) { padding ->
        lowered<(PaddingValues, Composer, Int) -> Any?>(
            ScreenContent(thread, viewModel, onReply, onOpenThread, onOpenProfile, onNavigate, onBack),
        )(padding, currentComposer, 0)
    }
}

/**
 * The thread list: a notice when a reload failed, then the posts above, the post itself, and the
 * replies. Each of the three parts has its own six row actions (ActionDispatcher kinds 1–6, 7–12,
 * 13–18: favourite, boost, bookmark, quote, edit, delete).
 */
class ThreadContentLambda(
    private val thread: MutableState<*>,
    private val viewModel: ThreadViewModel,
    private val onReply: Function1<*, *>,
    private val onOpenThread: Function1<*, *>,
    private val onOpenProfile: Function1<*, *>,
    private val onNavigate: Function1<*, *>,
    private val onBack: Function1<*, *>,
) : (LazyListScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyListScope) {
        val state = thread.value as ThreadState
        val target = state.target ?: return
        val reply = onReply as (UniversalStatus) -> Any?
        val openThread = onOpenThread as (UniversalStatus) -> Any?
        val openProfile = onOpenProfile as (String) -> Any?
        state.error?.let { error ->
            scope.item(key = "notice") {
                noticeCard("Could not refresh", error, "Retry") { viewModel.refresh() }
            }
        }
        fun part(posts: List<UniversalStatus>, firstKind: Int, isTarget: Boolean) {
            val actions = (firstKind until firstKind + 6).map { ActionDispatcher(it, viewModel) }
            scope.items(posts, key = { it.id }) { status ->
                StatusRow(
                    status, isTarget, status.account.id == state.myUserId, reply, openThread, openProfile, actions,
                )
            }
        }
        part(state.ancestors, 1, false)
        part(listOf(target), 7, true)
        part(state.descendants, 13, false)
    }
}

/** One post of the thread: author, text, counts and its actions; a post other than the target opens its own thread. */
@OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Composable
private fun StatusRow(
    status: UniversalStatus,
    isTarget: Boolean,
    mine: Boolean,
    onReply: (UniversalStatus) -> Any?,
    onOpenThread: (UniversalStatus) -> Any?,
    onOpenProfile: (String) -> Any?,
    actions: List<(Any?) -> Any?>,
) {
    val (favourite, boost, bookmark, quote, edit) = actions
    val delete = actions[5]
    Column(
        Modifier.fillMaxWidth()
            .then(if (isTarget) Modifier.semantics { heading() } else Modifier.clickable { onOpenThread(status) })
            .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        TextButton(onClick = { onOpenProfile(status.account.id) }) {
            Text("${status.account.displayName} @${status.account.acct}")
        }
        status.spoilerText?.takeIf { it.isNotBlank() }?.let { Text("CW: $it") }
        Text(status.text, style = if (isTarget) MaterialTheme.typography.bodyLarge else MaterialTheme.typography.bodyMedium)
        Text("${status.repliesCount} replies, ${status.boostsCount} boosts, ${status.favouritesCount} favourites")
        FlowRow {
            TextButton(onClick = { onReply(status) }) { Text("Reply") }
            TextButton(onClick = { boost(status) }) { Text(if (status.boosted) "Unboost" else "Boost") }
            TextButton(onClick = { favourite(status) }) { Text(if (status.favourited) "Unfavourite" else "Favourite") }
            TextButton(onClick = { bookmark(status) }) { Text(if (status.bookmarked) "Remove bookmark" else "Bookmark") }
            TextButton(onClick = { quote(status) }) { Text("Quote") }
            if (mine) {
                TextButton(onClick = { edit(status) }) { Text("Edit") }
                TextButton(onClick = { delete(status) }) { Text("Delete") }
            }
        }
    }
    HorizontalDivider()
}

/** A card with a title, a message and one action button. */
@Composable
fun noticeCard(title: String, text: String, actionLabel: String, onAction: () -> Any?) {
    Card(Modifier.fillMaxWidth().padding(16.dp)) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            Text(text)
            TextButton(onClick = { onAction() }) { Text(actionLabel) }
        }
    }
}

/** The thread's top-bar refresh icon. */
object ThreadSlots {
    val refreshIcon: @Composable () -> Unit = { Icon(Icons.Filled.Refresh, contentDescription = "Refresh") }
}

/** The retry button's icon of the thread body; [buttonContent] is it as the lowered body passes it on. */
object ThreadComposables {
    val retryIcon: @Composable () -> Unit = { Icon(Icons.Filled.Refresh, contentDescription = "Retry") }

    val buttonContent: Function2<Composer, Int, Unit> = lowered(retryIcon)
}
