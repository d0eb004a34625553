package app.profile

import app.model.RemoteUser
import app.model.UniversalUser
import app.model.TimelineEvent
import kotlinx.coroutines.CoroutineScope

/** Add a remote user's timeline under the given name to the active account. */
internal class AddRemoteUserTimelineAction(
  private val context: ProfileViewModel,
  private val name: String,
  private val target: UniversalUser,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val account = context.accountRepository.getActiveAccount() ?: return
    // The acct is stored as is, without the @ prefix that AddUserTimelineAction adds to its handle.
    context.timelineRepository.addTimeline(
      account.id,
      RemoteUser(instance = name, acct = target.acct),
    )
    context.events.emit(TimelineEvent.Refreshed)
  }
}
