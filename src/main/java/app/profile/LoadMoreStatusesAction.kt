package app.profile

import kotlinx.coroutines.CoroutineScope

/** Load the page of the user's statuses after [maxId] and merge it into the profile state. */
internal class LoadMoreStatusesAction(
  private val context: ProfileViewModel,
  private val maxId: String,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // With no active account this returns without clearing loadingMore or setting an error.
    val account = context.accountRepository.getActiveAccount() ?: return
    val service = context.platformFactory.getAdapter(account)
    runCatching { service.getUserTimeline(context.accountId, 40, maxId) }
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
