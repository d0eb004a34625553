/*
 * Runs a status transform against the active account's service and, on success, replaces the
 * status with the same id in the profile's UI state.
 */
package app.profile

import accountcache.AccountService
import app.model.UniversalStatus
import kotlinx.coroutines.CoroutineScope

/** Run an action on a status and swap the returned status into the timeline in place. */
internal class UpdateStatusAction(
  private val context: ProfileViewModel,
  private val action: suspend (AccountService, UniversalStatus) -> UniversalStatus,
  private val item: UniversalStatus,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val account = context.accountRepository.getActiveAccount() ?: return
    val service = context.platformFactory.getAdapter(account)
    // Failures are swallowed: the state stays unchanged and no error is set.
    runCatching { action(service, item) }
      .onSuccess { fresh ->
        val cur = context.uiState.value
        // Statuses with other ids are kept as they are.
        context.uiState.value =
          cur.copy(
            statuses = cur.statuses.map { if (it.id == fresh.id) fresh else it },
          )
      }
  }
}
