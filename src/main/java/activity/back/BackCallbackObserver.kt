/*
 * Builds a lifecycle observer whose untyped arguments are cast by id. With id 0 they are a
 * callback state and an activity, and on create a fresh back dispatcher is installed and the
 * current callback reapplied. With other ids, the stored function runs when the event equals
 * owner.
 */
package activity.back

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

fun BackCallbackObserver(
    owner: Any,
    id: Int,
    callbackState: Any,
): LifecycleEventObserver = LifecycleEventObserver { _, lifecycleState ->
    when (id) {
        0 -> {
            val callback = owner as BackCallbackState
            val activity = callbackState as BackComponentActivity
            if (lifecycleState == Lifecycle.Event.ON_CREATE) {
                val newDispatcher = OnBackInvokedApi.createDispatcher(activity)
                callback.dispatcher = newDispatcher
                callback.update(callback.callback)
            }
        }

        else -> if (lifecycleState == owner) {
            val cancellable = (callbackState as MutableState<() -> Unit>).value
            cancellable.invoke()
        }
    }
}
