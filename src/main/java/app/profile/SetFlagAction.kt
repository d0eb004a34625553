/*
 * Toggles a boost or favourite on the server and returns a copy of the status with that flag and
 * its count adjusted; its function type matches the action that UpdateStatusAction runs.
 */
package app.profile

import accountcache.AccountService
import app.model.BoostSentEvent
import app.model.FavouritedEvent
import app.model.UniversalStatus
import app.model.UnfavouritedEvent

/** Toggle a status flag by kind: 0 = boost, otherwise favourite. */
internal class SetFlagAction(
  private val kind: Int,
  private val context: ProfileViewModel,
) : suspend (AccountService, UniversalStatus) -> UniversalStatus {
  override suspend fun invoke(
    service: AccountService,
    s: UniversalStatus,
  ): UniversalStatus {
    return when (kind) {
      0 -> {
        val wasBoosted = s.boosted
        if (wasBoosted) service.unboost(s.id) else service.boost(s.id)
        // Feedback is sent only when a boost is added, never when one is removed.
        if (!wasBoosted) context.feedback.notifyFeedback(BoostSentEvent.INSTANCE, null)
        // Example: boosted with 5 boosts becomes unboosted with 4.
        s.copy(boosted = !wasBoosted, boostsCount = s.boostsCount + if (wasBoosted) -1 else 1)
      }
      else -> {
        val was = s.favourited
        // If this server call throws, neither feedback nor the updated copy follows.
        if (was) service.unfavourite(s.id) else service.favourite(s.id)
        context.feedback.notifyFeedback(if (was) UnfavouritedEvent.INSTANCE else FavouritedEvent.INSTANCE, null)
        s.copy(favourited = !was, favouritesCount = s.favouritesCount + if (was) -1 else 1)
      }
    }
  }
}
