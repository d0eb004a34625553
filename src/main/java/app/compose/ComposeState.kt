package app.compose

import app.model.PollSpec
import app.model.UniversalStatus
import app.model.UniversalUser
import app.model.Visibility
import java.time.Instant

/**
 * The composer's whole UI state. AccountSync fills the account's part and the draft, the view model
 * the edits, the jobs the uploads, search results and submit outcome. The screen parts read some
 * fields under other names; those are the getters below.
 */
data class ComposeState(
    val text: String = "",
    val spoilerText: String = "",
    val visibility: Visibility = Visibility.PUBLIC,
    val replyToId: String? = null,
    val replyToAuthor: String? = null,
    val replyToText: String = "",
    val replyToSpoiler: String? = null,
    val replyTarget: UniversalStatus? = null,
    val quoteStatusId: String? = null,
    val quoteStatusCid: String? = null,
    val quoteAuthor: String? = null,
    val quoteText: String? = null,
    val editingStatusId: String? = null,
    val attachments: List<AttachedMedia> = emptyList(),
    val poll: PollSpec? = null,
    val scheduledAt: Instant? = null,
    val language: String? = null,
    val platformInstanceUrl: String = "",
    val accountName: String = "",
    val supportsPolls: Boolean = false,
    val supportsQuotes: Boolean = false,
    val supportsReplies: Boolean = false,
    val supportsEditing: Boolean = false,
    val canUseSpoiler: Boolean = false,
    val canSetVisibility: Boolean = false,
    val maxAttachments: Int = 4,
    val maxLength: Int = 500,
    val mentionQuery: String = "",
    val userSuggestions: List<UniversalUser> = emptyList(),
    val isSearchingUsers: Boolean = false,
    val isSubmitting: Boolean = false,
    val error: String? = null,
) {
    /** The replied-to text, or null when this is no reply. */
    val replyText: String? get() = replyToText.takeIf { replyToId != null }

    /** Media and polls go together: the services that take polls take uploads, the others neither. */
    val canAttach: Boolean get() = supportsPolls

    /** Scheduling, like editing, is a Mastodon server's. */
    val canSchedule: Boolean get() = supportsEditing

    fun isEditing(): Boolean = editingStatusId != null

    fun hasReplyTarget(): Boolean = replyTarget != null

    /** Something to send, within the limit, with no upload still running. */
    fun canSubmit(): Boolean =
        !isSubmitting && (text.isNotBlank() || attachments.isNotEmpty()) &&
            maxLength - text.length >= 0 && attachments.none { it.uploading }
}
