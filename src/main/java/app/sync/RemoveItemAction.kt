package app.sync

import app.model.DeletedEvent
import app.model.UniversalStatus
import kotlinx.coroutines.CoroutineScope

/** Delete one status from the timeline after the API confirms. */
internal class RemoveItemAction(
  private val context: TimelineViewModel,
  private val item: UniversalStatus,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // This event fires before the delete, so it is sent even with no active account or when the
    // delete fails.
    context.feedback.notifyFeedback(DeletedEvent.INSTANCE, null)
    val account = context.accountRepository.getActiveAccount() ?: return
    val service = context.platformFactory.getAdapter(account)
    runCatching { service.deleteStatus(item.id) }.onSuccess {
      context.uiState.value = context.uiState.value.let { cur ->
        cur.copy(statuses = cur.statuses.filterNot { it.id == item.id })
      }
    }
  }
}
