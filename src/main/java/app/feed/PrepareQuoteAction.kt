/*
 * Sends a compose draft that quotes a status, with empty text and the quoted id, cid, author
 * handle, text and visibility, then emits a refresh signal.
 */
package app.feed

import accountcache.AccountService
import app.compose.ComposeDraft
import app.model.UniversalStatus

internal class PrepareQuoteAction(
    private val status: UniversalStatus,
    private val owner: TimelineViewModel,
    private val service: AccountService,
) {
    suspend operator fun invoke() {
        // If fetching fails, the status as passed in is used, so quoting still goes ahead.
        val full = runCatching { service.fetchStatus(status) }.getOrElse { status }
        owner.composeDraftStore.send(
            ComposeDraft(
                text = "",
                quoteStatusId = full.id,
                quoteStatusCid = full.platformCid,
                quoteAuthor = full.account.acct,
                quoteText = full.text,
                visibility = full.visibility,
            ),
        )
        owner.refreshEvents.tryEmit(Unit)
    }
}
