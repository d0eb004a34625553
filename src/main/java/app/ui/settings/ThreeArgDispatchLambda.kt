package app.ui.settings

import app.compose.ComposeViewModel
import app.player.CancellationCallback
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.selects.SelectInstance
import kotlinx.coroutines.sync.Semaphore

/** Three-argument callbacks; [caseIndex] selects the body, [capture] is its closed-over value. */
class ThreeArgDispatchLambda(@JvmField val caseIndex: Int, @JvmField val capture: Any?) : (Any?, Any?, Any?) -> Any? {
    /**
     * Indexes 0 to 2 have their own bodies; any other index builds a cancellation callback.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? =
        when (caseIndex) {
            0 -> {
                (capture as Semaphore).release()
                Unit
            }
            1 -> {
                // Arguments arrive as bytes, filename, mime, but addAttachment takes the filename
                // and mime first.
                val bytes = first as ByteArray
                val filename = second as String
                val mime = third as String
                (capture as ComposeViewModel).addAttachment(filename, mime, bytes)
                Unit
            }
            2 -> {
                (capture as DispatchLambda).invoke(first as Throwable)
                Unit
            }
            else -> {
                val select = first as SelectInstance<*>
                CancellationCallback(third, capture as BufferedChannel<*>, select, 1)
            }
        }
}
