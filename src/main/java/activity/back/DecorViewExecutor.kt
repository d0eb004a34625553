/*
 * Runs a stored command inside the decor view's draw pass. If the listener is attached, execute
 * saves the command and forces a redraw. Otherwise it posts a UiRunnable built with this executor
 * to the next animation frame. onDraw runs the command and reads FullyDrawnState.ready under its
 * lock. Once ready, it posts itself so that run removes the listener. attach must have been called
 * for redraws to reach onDraw.
 */
package activity.back

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver.OnDrawListener
import app.ui.UiRunnable
import java.util.concurrent.Executor

/**
 * Executor that runs its command on the next draw of the activity's decor view and
 * removes its draw listener once the activity is ready or a timeout has passed.
 */
internal class DecorViewExecutor(
    val activity: BackComponentActivity
) : OnDrawListener, Runnable, Executor {
    private var command: Runnable? = null
    private var listenerAttached: Boolean = false

    /**
     * Despite its name, startTime is a deadline ten seconds after construction in uptime
     * milliseconds. After it, a draw with no pending command detaches the listener.
     */
    private val startTime: Long = SystemClock.uptimeMillis() + 10000

    fun attach(decorView: View) {
        if (!this.listenerAttached) {
            this.listenerAttached = true

            decorView.run {
                this.viewTreeObserver.addOnDrawListener(
                    this@DecorViewExecutor
                )
            }
        }
    }

    override fun execute(command: Runnable) {
        this@DecorViewExecutor.command = command
        val decorView = this@DecorViewExecutor.activity.window.decorView
        if (this@DecorViewExecutor.listenerAttached) {
            // invalidate may only be called on the main thread, so other threads use
            // postInvalidate.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                decorView.invalidate()
            } else {
                decorView.postInvalidate()
            }
        } else {
            decorView.postOnAnimation(
                UiRunnable(
                    17,
                    this@DecorViewExecutor
                )
            )
        }
    }

    override fun onDraw() {
        val command = this@DecorViewExecutor.command
        if (command != null) {
            command.run()
            this@DecorViewExecutor.command = null
            val fullyDrawnReporter = this@DecorViewExecutor.activity.fullyDrawnState
                .value as FullyDrawnState
            val reportNow = synchronized(fullyDrawnReporter.lock) {
                fullyDrawnReporter.ready
            }
            if (reportNow) {
                this@DecorViewExecutor.listenerAttached = false
                // ViewTreeObserver does not allow an OnDrawListener to be removed from inside
                // onDraw, so the removal is posted to run later.
                this@DecorViewExecutor.activity.window.decorView.post(this)
            }
        } else if (SystemClock.uptimeMillis() > this@DecorViewExecutor.startTime) {
            // Past the timeout: stop waiting and detach the draw listener.
            this@DecorViewExecutor.listenerAttached = false
            this@DecorViewExecutor.activity.window.decorView.post(this)
        }
    }

    override fun run() {
        val decorView = this@DecorViewExecutor.activity.window.decorView
        val viewTreeObserver = decorView.getViewTreeObserver()
        viewTreeObserver.removeOnDrawListener(this)
    }
}
