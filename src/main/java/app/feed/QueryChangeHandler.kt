package app.feed

import app.function.OneArgFunction
import androidx.compose.runtime.MutableState

/**
 * Stores the new query text and clears the pending value. Every label behaves the same way.
 */
class QueryChangeHandler(val queryState: MutableState<Any?>, val pendingState: MutableState<Any?>, val label: Int) : OneArgFunction {
    override fun invoke(p1: Any?): Any? {
        val label = this.label
        // The argument must be a String; null or any other type throws.
        val it = p1 as String
        when (label) {
            0 -> {
                queryState.value = it
                // The pending value is cleared on every edit, even when the new text equals the
                // old.
                pendingState.value = null
                return Unit
            }
            1 -> {
                queryState.value = it
                pendingState.value = null
                return Unit
            }
            2 -> {
                queryState.value = it
                pendingState.value = null
                return Unit
            }
            3 -> {
                queryState.value = it
                pendingState.value = null
                return Unit
            }
            else -> {
                queryState.value = it
                pendingState.value = null
                return Unit
            }
        }
    }
}
