package app.sync

import app.account.loadLists
import kotlinx.coroutines.CoroutineScope

/** Load a page of statuses for the query and merge it into the timeline state. */
internal class LoadListsAction(
  private val context: TimelineViewModel,
  private val query: String,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // With no active account this returns without clearing loadingMore or setting an error.
    val account = context.accountRepository.getActiveAccount() ?: return
    val service = context.platformFactory.getAdapter(account)
    runCatching { service.loadLists(context.accountId, 40, query) }
      .onSuccess { more ->
        val cur = context.uiState.value
        // Existing statuses win over duplicates in the new page, since distinctBy keeps the first
        // occurrence of each id.
        context.uiState.value = cur.copy(
          statuses = (cur.statuses + more).distinctBy { it.id },
          loadingMore = false,
          // A short page means there is nothing more to load.
          exhausted = more.size < 40,
        )
      }
      .onFailure { e ->
        context.uiState.value = context.uiState.value.copy(
          loadingMore = false,
          error = e.message ?: e.javaClass.simpleName,
        )
      }
  }
}
