package app.feed

import accountcache.AccountService
import app.compose.ComposeDraft
import app.model.UniversalStatus

internal class RefreshAccountAction(
    private val service: AccountService,
    private val account: UniversalStatus,
    private val owner: TimelineViewModel,
) {
    suspend operator fun invoke() {
        // An exception here propagates, so no draft is sent. A null source is allowed.
        val source = service.getStatusSource(account.id)
        // Text falls back to the status when source is null. The spoiler also falls back when the
        // fetched one is blank. Visibility always comes from account.
        owner.composeDraftStore.send(
            ComposeDraft(
                text = source?.text ?: account.text,
                spoilerText = source?.spoilerText?.takeUnless(String::isBlank) ?: account.spoilerText,
                visibility = account.visibility,
                editingStatusId = account.id,
            ),
        )
        owner.refreshEvents.tryEmit(Unit)
    }
}
