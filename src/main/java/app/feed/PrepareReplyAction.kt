package app.feed

import accountcache.AccountService
import app.compose.ComposeDraft
import app.model.UniversalStatus

internal class PrepareReplyAction(
    private val status: UniversalStatus,
    private val owner: TimelineViewModel,
    private val mentions: String,
    private val service: AccountService,
) {
    suspend operator fun invoke() {
        // A failed fetch falls back to the given status, so the reply draft is still sent.
        val full = runCatching { service.fetchStatus(status) }.getOrElse { status }
        // mentions becomes the reply's initial text. The fetched spoiler is kept both as context and as
        // the reply's own spoiler.
        owner.composeDraftStore.send(
            ComposeDraft(
                replyToId = full.id,
                replyToAuthor = full.account.acct,
                replyToText = full.text,
                replyToSpoiler = full.spoilerText,
                text = mentions,
                visibility = full.visibility,
                spoilerText = full.spoilerText,
            ),
        )
    }
}
