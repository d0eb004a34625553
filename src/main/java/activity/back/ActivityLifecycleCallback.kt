/*
 * Builds a lifecycle observer whose job is picked by id. With id 0 it cancels pending input on the
 * decor view when the owner stops. With any other id, on destroy it clears the available context
 * and the view model store, except during a configuration change, and unhooks the fully-drawn
 * executor.
 */
package activity.back

import android.view.ViewTreeObserver.OnDrawListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

fun ActivityLifecycleCallback(
    owner: BackComponentActivity,
    id: Int,
): LifecycleEventObserver = LifecycleEventObserver { _, event ->
    when (id) {
        0 -> if (event == Lifecycle.Event.ON_STOP) {
            val window = owner.window
            if (window != null) {
                // peekDecorView gives null when no decor view exists yet, and then nothing is
                // cancelled.
                val decorView = window.peekDecorView()
                if (decorView != null) {
                    decorView.cancelPendingInputEvents()
                }
            }
        }

        else -> if (event == Lifecycle.Event.ON_DESTROY) {
            owner.contextAwareHelper.clearAvailableContext()
            when {
                owner.isChangingConfigurations -> Unit
                else -> owner.viewModelStore.clear()
            }

            // The executor is both the posted runnable and the draw listener, so both
            // registrations are removed here.
            with(owner.reportFullyDrawnExecutor) {
                activity.window.decorView.removeCallbacks(
                    this as Runnable
                )
                activity.window.decorView.viewTreeObserver.removeOnDrawListener(
                    this as OnDrawListener
                )
            }
        }
    }
}
