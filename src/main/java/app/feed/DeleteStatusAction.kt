package app.feed

import accountcache.AccountService
import app.model.DeletedEvent
import app.model.UniversalStatus

internal class DeleteStatusAction(
    private val service: AccountService,
    private val status: UniversalStatus,
    private val owner: TimelineViewModel,
) {
    suspend operator fun invoke() {
        // Only a successful delete sends DeletedEvent and removes the status. Any failure is
        // swallowed and leaves everything unchanged.
        runCatching { service.deleteStatus(status.id) }.onSuccess {
            owner.feedback.notifyFeedback(DeletedEvent.INSTANCE)
            owner.removeStatus(status.id)
        }
    }
}
