package app.feed

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.compose.ScreenSlots
import app.function.OneArgFunction
import app.function.TwoArgFunction
import app.function.ZeroArgFunction
import kotlinx.coroutines.CoroutineScope

// The pieces the lowered status page (FeedContent) calls, under its names: its effects are
// LoadMoreCollector (load older near the end), ScrollToStatus (scroll to the restored position) and
// SettledPositionCollector (save the position), its rows ThreadListContent.

/** The id older posts load after; null once the tab has ended. */
val StatusPageState.nextCursor: String? get() = if (exhausted) null else statuses.lastOrNull()?.id

/** An effect body as the LaunchedEffect block (scope, continuation) the lowered code passes. */
private class EffectBlock(private val body: suspend (CoroutineScope) -> Unit) : TwoArgFunction {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        (body as (Any?, Any?) -> Any?).invoke(scope, continuation)
}

@Suppress("UNCHECKED_CAST")
fun LoadMoreEffect(nearEnd: State<Any?>, onLoadMore: ZeroArgFunction, completion: Any?): TwoArgFunction =
    EffectBlock(LoadMoreCollector(nearEnd as State<Boolean>) { onLoadMore.invoke() })

@Suppress("UNCHECKED_CAST")
fun ScrollToFocusEffect(state: StatusPageState, posts: List<*>, listState: LazyListState, onDone: ZeroArgFunction, completion: Any?): TwoArgFunction =
    EffectBlock(ScrollToStatus(state, posts as List<UniversalStatus>, listState) { onDone.invoke() })

fun SavePositionEffect(state: StatusPageState, posts: List<*>, listState: LazyListState, onSettled: OneArgFunction, completion: Any?): TwoArgFunction =
    EffectBlock(SettledPositionCollector(state, posts, listState, onSettled))

/** The list's rows (ThreadListContent) as the LazyColumn content FeedContent hands over. */
@Suppress("UNCHECKED_CAST")
fun PostListContent(
    posts: List<*>,
    onReply: OneArgFunction, onBoost: OneArgFunction, onFavourite: OneArgFunction, onBookmark: OneArgFunction,
    onLinkClick: OneArgFunction, onMediaClick: OneArgFunction, onProfileClick: OneArgFunction,
    onHashtagClick: OneArgFunction, onMentionClick: OneArgFunction, currentUser: String,
    onOpen: OneArgFunction, onMenu: OneArgFunction, state: StatusPageState,
): OneArgFunction {
    fun OneArgFunction.slot() = this as (UniversalStatus) -> Unit
    val rows = ThreadListContent(
        posts as List<UniversalStatus>, onReply.slot(), onBoost.slot(), onFavourite.slot(), onBookmark.slot(), onLinkClick.slot(),
        onMediaClick.slot(), onProfileClick.slot(), onHashtagClick.slot(), onMentionClick.slot(), currentUser, onOpen.slot(),
        onMenu.slot(), state,
    )
    return object : OneArgFunction {
        override fun invoke(scope: Any?): Any? = rows.invoke(scope as LazyListScope)
    }
}

/** The status list's footer: ScreenSlots kind 5. */
@Composable
fun ListFooter(state: StatusPageState) {
    ScreenSlots(5, state).invoke(null)
}
