package app.feed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.model.UniversalNotification
import app.model.UniversalStatus
import app.notifications.renderNotification
import app.status.renderStatus

/** Item content for a lazy list of statuses or notifications: renders the entry at the given index. */
internal class ThreadItemContent(
    private val items: List<Any>,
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
    private val onMenu: (UniversalStatus) -> Unit
) {
    /**
     * Takes currentUser right after items and forwards every argument in the primary constructor's
     * order. The parameter types differ, so a positional call picks the right constructor
     * whichever order the caller uses.
     */
    constructor(
        items: List<Any>,
        currentUser: String,
        onReply: (UniversalStatus) -> Unit,
        onBoost: (UniversalStatus) -> Unit,
        onFavourite: (UniversalStatus) -> Unit,
        onBookmark: (UniversalStatus) -> Unit,
        onLinkClick: (UniversalStatus) -> Unit,
        onMediaClick: (UniversalStatus) -> Unit,
        onProfileClick: (UniversalStatus) -> Unit,
        onHashtagClick: (UniversalStatus) -> Unit,
        onMentionClick: (UniversalStatus) -> Unit,
        onOpen: (UniversalStatus) -> Unit,
        onMenu: (UniversalStatus) -> Unit
    ) : this(
        items,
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

    /**
     * index must be within items, or the lookup throws IndexOutOfBoundsException.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Entries that are neither a status nor a notification render nothing. renderNotification
        // takes currentUser straight after the item, while renderStatus takes it after the slots, so the
        // two calls order their arguments differently.
        when (val item = items[index]) {
            is UniversalStatus -> renderStatus(
                item,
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
                actionSlot = onOpen,
                overflowSlot = onMenu
            )
            is UniversalNotification -> renderNotification(
                item,
                currentUser,
                onReply,
                onBoost,
                onFavourite,
                onBookmark,
                onLinkClick,
                onMediaClick,
                onProfileClick,
                onHashtagClick,
                onMentionClick,
                null,
                actionSlot = onOpen,
                overflowSlot = onMenu
            )
        }
    }
}
