/*
 * Holds a post being composed: its text plus optional reply, quote, edit, poll, media, schedule
 * and language data; only text and visibility lack defaults, and visibility may still be null.
 */
package app.compose

import app.model.PollSpec
import app.model.Visibility
import java.time.Instant

data class ComposeDraft(
    val text: String,
    val replyToId: String? = null,
    val replyToAuthor: String? = null,
    val replyToText: String? = null,
    val replyToSpoiler: String? = null,
    val spoilerText: String? = null,
    val visibility: Visibility?,
    val editingStatusId: String? = null,
    val quoteStatusId: String? = null,
    val quoteStatusCid: String? = null,
    val quoteAuthor: String? = null,
    val quoteText: String? = null,
    val poll: PollSpec? = null,
    val media: List<AttachedMedia>? = null,
    val scheduledAt: Instant? = null,
    val language: String? = null,
)
