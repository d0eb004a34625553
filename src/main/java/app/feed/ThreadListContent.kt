/*
 * Passes every status callback unchanged to a single ThreadItemContent that renders each row, and
 * gives the whole page state to ListFooter for the last row.
 */
package app.feed

import androidx.compose.foundation.lazy.LazyListScope
import app.model.UniversalStatus

/** Lazy list content for status pages: one item per post, then a footer. */
internal class ThreadListContent(
    private val posts: List<UniversalStatus>,
    private val onReply: (UniversalStatus) -> Unit,
    private val onBoost: (UniversalStatus) -> Unit,
    private val onFavourite: (UniversalStatus) -> Unit,
    private val onBookmark: (UniversalStatus) -> Unit,
    private val onLinkClick: (UniversalStatus) -> Unit,
    private val onMediaClick: (UniversalStatus) -> Unit,
    private val onProfileClick: (UniversalStatus) -> Unit,
    private val onHashtagClick: (UniversalStatus) -> Unit,
    private val onMentionClick: (UniversalStatus) -> Unit,
    private val currentUser: String,
    private val onOpen: (UniversalStatus) -> Unit,
    private val onMenu: (UniversalStatus) -> Unit,
    private val state: StatusPageState
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Built once per call and shared by all rows; arguments follow the primary constructor's
        // order, with currentUser after the click handlers.
        val itemContent = ThreadItemContent(
            posts,
            onReply,
            onBoost,
            onFavourite,
            onBookmark,
            onLinkClick,
            onMediaClick,
            onProfileClick,
            onHashtagClick,
            onMentionClick,
            currentUser,
            onOpen,
            onMenu
        )
        // Status ids key the rows, so rows keep their identity as the list shifts; duplicate ids
        // would be rejected by the lazy list.
        scope.items(posts.size, key = { index -> posts[index].id }) { index ->
            itemContent(this, index)
        }
        scope.item(key = "__footer__") {
            ListFooter(state)
        }
    }
}
