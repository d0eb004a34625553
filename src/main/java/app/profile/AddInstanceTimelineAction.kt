/*
 * Adds a local-only timeline for the given remote instance name to the active account, then emits
 * a refresh event.
 */
package app.profile

import app.model.RemoteInstance
import app.model.TimelineEvent
import kotlinx.coroutines.CoroutineScope

/** Add the named remote timeline to the active account. */
internal class AddInstanceTimelineAction(
  private val context: ProfileViewModel,
  private val name: String,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // With no active account, nothing is added and no event fires.
    val account = context.accountRepository.getActiveAccount() ?: return
    context.timelineRepository.addTimeline(
      account.id,
      RemoteInstance(instance = name, localOnly = true),
    )
    context.events.emit(TimelineEvent.Refreshed)
  }
}
