package app.profile

import app.model.DeletedEvent
import app.model.UniversalStatus
import kotlinx.coroutines.CoroutineScope

/** Delete one status from the timeline after the API confirms. */
internal class DeleteStatusAction(
  private val context: ProfileViewModel,
  private val item: UniversalStatus,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val account = context.accountRepository.getActiveAccount() ?: return
    val service = context.platformFactory.getAdapter(account)
    runCatching { service.deleteStatus(item.id) }.onSuccess {
      // The event fires once the server has deleted the status.
      context.feedback.notifyFeedback(DeletedEvent.INSTANCE, null)
      context.uiState.value = context.uiState.value.let { cur ->
        cur.copy(statuses = cur.statuses.filterNot { it.id == item.id })
      }
    }.onFailure { throwable ->
      context.uiState.value = context.uiState.value.copy(error = "Delete failed: ${throwable.message ?: throwable.javaClass.simpleName}")
    }
  }
}
