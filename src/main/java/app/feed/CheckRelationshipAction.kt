package app.feed

import accountcache.AccountService
import app.model.DeletedEvent
import app.model.UniversalStatus

internal class CheckRelationshipAction(
    private val service: AccountService,
    private val account: UniversalStatus,
    private val owner: TimelineViewModel,
) {
    suspend operator fun invoke() {
        // Only a successful pollEdit sends DeletedEvent and removes the status. Any failure is
        // swallowed and leaves everything unchanged.
        runCatching { service.deleteStatus(account.id) }.onSuccess {
            owner.feedback.notifyFeedback(DeletedEvent.INSTANCE)
            owner.removeStatus(account.id)
        }
    }
}
