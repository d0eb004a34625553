/*
 * Flips a status's boost or favourite flag on the server and returns a copy with the flag inverted
 * and its count moved by one. Kind 0 toggles the boost, and any other kind toggles the favourite.
 */
package app.feed

import accountcache.AccountService
import app.model.BoostSentEvent
import app.model.FavouritedEvent
import app.model.UnfavouritedEvent
import app.model.UniversalStatus

internal class ToggleFlagAction(
    private val kind: Int,
    private val owner: TimelineViewModel,
) {
    suspend operator fun invoke(service: AccountService, status: UniversalStatus): UniversalStatus {
        when (kind) {
            0 -> {
                if (status.boosted) service.unboost(status.id) else service.boost(status.id)
                // Feedback is sent only when boosting, not when unboosting, whereas favourites
                // notify in both directions.
                if (!status.boosted) owner.feedback.notifyFeedback(BoostSentEvent.INSTANCE)
                // status still holds the pre-toggle flag, so an unboosted status with 4 boosts
                // comes back boosted with 5.
                return status.copy(
                    boosted = !status.boosted,
                    boostsCount = status.boostsCount + if (status.boosted) -1 else 1,
                )
            }
            else -> {
                // If the service call throws, the feedback and the copy are both skipped, and the
                // caller gets the exception instead of an updated status.
                if (status.favourited) service.unfavourite(status.id) else service.favourite(status.id)
                owner.feedback.notifyFeedback(if (status.favourited) UnfavouritedEvent.INSTANCE else FavouritedEvent.INSTANCE)
                return status.copy(
                    favourited = !status.favourited,
                    favouritesCount = status.favouritesCount + if (status.favourited) -1 else 1,
                )
            }
        }
    }
}
