package app.ui

import android.view.View
import app.runtime.CompositionOwner
import app.runtime.StatePredicate
import kotlinx.coroutines.flow.first

// Waits on the owner's state, then clears the view's tag if it still points at this owner
suspend fun viewTagResetCoroutine(
    ownerState: CompositionOwner,
    hostView: View,
) {
    try {
        ownerState.stateFlow.first(StatePredicate(2, null))
    } finally {

        // The finally block also runs on cancellation; the identity check keeps a tag that now
        // points at a different owner.
        if (CompositionTags.contextOf(hostView) === ownerState) {
            hostView.setTag(com.unciv.R.id.ui_anchor_5, null)
        }

    }
}
