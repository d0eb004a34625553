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
    /**
     * Kind 0 toggles the boost flag and any other kind toggles favourite. A throwing service call
     * propagates before any feedback is sent or any copy is returned.
     */
    suspend operator fun invoke(service: AccountService, account: UniversalStatus): UniversalStatus {
        when (kind) {
            0 -> {
                if (account.boosted) service.unboost(account.id) else service.boost(account.id)
                // Feedback is sent only when boosting. Unboosting is silent.
                if (!account.boosted) owner.feedback.notifyFeedback(BoostSentEvent.INSTANCE)
                // account still holds the pre-toggle flag, so an unboosted status with 4 boosts
                // comes back boosted with 5.
                return account.copy(
                    boosted = !account.boosted,
                    boostsCount = account.boostsCount + if (account.boosted) -1 else 1,
                )
            }
            else -> {
                if (account.favourited) service.unfavourite(account.id) else service.favourite(account.id)
                owner.feedback.notifyFeedback(if (account.favourited) UnfavouritedEvent.INSTANCE else FavouritedEvent.INSTANCE)
                return account.copy(
                    favourited = !account.favourited,
                    favouritesCount = account.favouritesCount + if (account.favourited) -1 else 1,
                )
            }
        }
    }
}
