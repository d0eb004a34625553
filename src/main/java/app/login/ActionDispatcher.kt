/*
 * Routes a single-argument call to one of several actions picked by an integer kind fixed at
 * construction. The actions are setting the login instance text, running a flag or bookmark job,
 * or quoting, editing or deleting a status. Every branch ends by returning Unit.
 */
package app.login

import app.feed.ToggleBookmarkAction
import app.function.OneArgFunction
import app.model.UniversalStatus
import app.thread.ThreadViewModel
import app.thread.ToggleFlagJob

class ActionDispatcher(
    private val kind: Int,
    private val receiver: Any,
) : OneArgFunction {
    override operator fun invoke(v: Any?): Any? {
        // kind decides how both receiver and v are cast, so a mismatch throws ClassCastException.
        // Kinds 1–18 repeat six ThreadViewModel actions, and any other kind treats receiver as
        // StrongRef.
        when (kind) {
            0 -> {
                val instance = v as String
                val viewModel = receiver as LoginViewModel
                // Copies the whole state with only instance replaced, so status, error and the
                // other fields carry over unchanged.
                viewModel.mutableState.value = viewModel.mutableState.value.copy(instance = instance)
            }
            // Kinds 1 and 2 differ only in the last argument passed to ToggleFlagJob.
            1, 7, 13 -> (receiver as ThreadViewModel).runJob(v as UniversalStatus, ToggleFlagJob(receiver, null, 1))
            2, 8, 14 -> (receiver as ThreadViewModel).runJob(v as UniversalStatus, ToggleFlagJob(receiver, null, 0))
            3, 9, 15 -> (receiver as ThreadViewModel).runJob(v as UniversalStatus, ToggleBookmarkAction(receiver, null, 2))
            4, 10, 16 -> (receiver as ThreadViewModel).quote(v as UniversalStatus)
            5, 11, 17 -> (receiver as ThreadViewModel).edit(v as UniversalStatus)
            6, 12, 18 -> (receiver as ThreadViewModel).delete(v as UniversalStatus)
            else -> (receiver as StrongRef).handleException(v as Throwable)
        }
        return Unit
    }
}
