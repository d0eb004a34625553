/*
 * Flips a status's boost or favourite through the account service, reports the change on the view
 * model's event channel, and returns a copy of the status with that flag flipped and its count
 * moved by one.
 */
package app.thread

import accountcache.AccountService
import app.model.BoostSentEvent
import app.model.FavouritedEvent
import app.model.UniversalStatus
import app.model.UnfavouritedEvent
import kotlin.coroutines.Continuation

/** Kind 0 toggles the boost, any other kind the favourite. */
class ToggleFlagJob(
    private val viewModel: ThreadViewModel,
    private val kind: Int,
) {
    /** The form ActionDispatcher builds it in: (view model, no continuation yet, kind). */
    constructor(viewModel: ThreadViewModel, continuation: Continuation<*>?, kind: Int) : this(viewModel, kind)

    suspend fun run(api: AccountService, comment: UniversalStatus): UniversalStatus {
        return if (kind == 0) {
            val wasOn = comment.boosted
            // A throwing service call ends run here, so no event is sent and no copy is returned.
            if (wasOn) api.unboost(comment.id) else api.boost(comment.id)
            // Only a new boost sends an event; unboosting sends none.
            if (!wasOn) viewModel.events.send(BoostSentEvent.INSTANCE)
            // The copy comes from the passed-in status, not a server answer: boosted=false,
            // boostsCount=4 gives boosted=true, boostsCount=5.
            comment.copy(boostsCount = comment.boostsCount + if (wasOn) -1 else 1, boosted = !wasOn)
        } else {
            val wasOn = comment.favourited
            if (wasOn) api.unfavourite(comment.id) else api.favourite(comment.id)
            // Unlike boosts, favourites send an event both ways.
            viewModel.events.send(if (wasOn) UnfavouritedEvent.INSTANCE else FavouritedEvent.INSTANCE)
            comment.copy(
                favouritesCount = comment.favouritesCount + if (wasOn) -1 else 1,
                favourited = !wasOn,
            )
        }
    }
}
