package app.status

import androidx.compose.runtime.Composable
import app.feed.StatusRow
import app.model.UniversalStatus

/**
 * One post of the status list (ThreadItemContent), its callbacks in the order the status page
 * (FeedContent) hands them down: reply, boost, favourite, bookmark, link, media, profile, hashtag,
 * mention; [currentUser] marks the user's own posts; [actionSlot] opens the post, [overflowSlot]
 * its menu (quote, edit, delete). Links and media open from the post's text and attachments.
 */
@Composable
fun renderStatus(
    status: UniversalStatus,
    onReply: (UniversalStatus) -> Unit,
    onBoost: (UniversalStatus) -> Unit,
    onFavourite: (UniversalStatus) -> Unit,
    onBookmark: (UniversalStatus) -> Unit,
    onLinkClick: (UniversalStatus) -> Unit,
    onMediaClick: (UniversalStatus) -> Unit,
    onProfileClick: (UniversalStatus) -> Unit,
    onHashtagClick: (UniversalStatus) -> Unit,
    onMentionClick: (UniversalStatus) -> Unit,
    currentUser: String,
    actionSlot: (UniversalStatus) -> Unit,
    overflowSlot: (UniversalStatus) -> Unit,
) {
    StatusRow(status, currentUser, actionSlot, onReply, onProfileClick, onFavourite, onBoost, onBookmark, overflowSlot)
}
