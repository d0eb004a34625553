/*
 * Adds a timeline of one user's posts to the active account, labelled with the user's acct
 * prefixed by @, then signals a refresh.
 */
package app.profile

import app.model.UniversalUser
import app.model.UserPosts
import app.model.TimelineEvent
import kotlinx.coroutines.CoroutineScope

/** Add the user's posts as a timeline of the active account. */
internal class AddUserTimelineAction(
  private val context: ProfileViewModel,
  private val target: UniversalUser,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Returns silently when no account is active.
    val account = context.accountRepository.getActiveAccount() ?: return
    context.timelineRepository.addTimeline(
      account.id,
      UserPosts(userId = target.id, displayName = "@${target.acct}"),
    )
    context.events.emit(TimelineEvent.Refreshed)
  }
}
