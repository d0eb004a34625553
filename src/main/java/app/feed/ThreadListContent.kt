package app.feed

import androidx.compose.foundation.lazy.LazyListScope
import app.model.UniversalStatus

/** Lazy list content for status pages: one item per post, then a footer. */
internal class ThreadListContent(
    private val posts: List<UniversalStatus>,
    private val headerSlot: (UniversalStatus) -> Unit,
    private val bodySlot: (UniversalStatus) -> Unit,
    private val footerSlot: (UniversalStatus) -> Unit,
    private val trailingSlot: (UniversalStatus) -> Unit,
    private val leadingSlot: (UniversalStatus) -> Unit,
    private val placeholderSlot: (UniversalStatus) -> Unit,
    private val emptySlot: (UniversalStatus) -> Unit,
    private val errorSlot: (UniversalStatus) -> Unit,
    private val loadingSlot: (UniversalStatus) -> Unit,
    private val title: String,
    private val actionSlot: (UniversalStatus) -> Unit,
    private val overflowSlot: (UniversalStatus) -> Unit,
    private val state: StatusPageState
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // One item renderer is shared by every post row.
        val itemContent = ThreadItemContent(
            posts,
            headerSlot,
            bodySlot,
            footerSlot,
            trailingSlot,
            leadingSlot,
            placeholderSlot,
            emptySlot,
            errorSlot,
            loadingSlot,
            title,
            actionSlot,
            overflowSlot
        )
        // Post ids are the item keys, so they must be unique within posts, since lazy lists reject
        // duplicate keys. Keys keep per-row state with its post when entries shift.
        scope.items(posts.size, key = { index -> posts[index].id }) { index ->
            itemContent(this, index)
        }
        // The footer key must not equal any post id.
        scope.item(key = "__footer__") {
            ListFooter(state)
        }
    }
}
