package app.sync

import app.model.RemoteInstance
import app.model.TimelineEvent
import kotlinx.coroutines.CoroutineScope

/** Add the named remote timeline to the active account. */
internal class SendFlagAction(
  private val context: TimelineViewModel,
  private val name: String,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val account = context.accountRepository.getActiveAccount() ?: return
    // The remote timeline is added with flag true, and Refreshed follows only once addTimeline
    // returns.
    context.timelineRepository.addTimeline(
      account.id,
      RemoteInstance(instance = name, localOnly = true),
    )
    context.events.send(TimelineEvent.Refreshed)
  }
}
