package app.feed

import accountcache.AccountService
import app.compose.ComposeDraft
import app.model.UniversalStatus

internal class PrepareEditAction(
    private val service: AccountService,
    private val status: UniversalStatus,
    private val owner: TimelineViewModel,
) {
    suspend operator fun invoke() {
        // An exception here propagates, so no draft is sent. A null source is allowed.
        val source = service.getStatusSource(status.id)
        // Text falls back to the status when source is null. The spoiler also falls back when the
        // fetched one is blank. Visibility always comes from status.
        owner.composeDraftStore.send(
            ComposeDraft(
                text = source?.text ?: status.text,
                spoilerText = source?.spoilerText?.takeUnless(String::isBlank) ?: status.spoilerText,
                visibility = status.visibility,
                editingStatusId = status.id,
            ),
        )
        owner.refreshEvents.tryEmit(Unit)
    }
}
