package app.feed

import app.function.OneArgFunction
import androidx.compose.runtime.MutableState

/**
 * Stores the field's new text and clears the error. Every label behaves the same way.
 */
class FieldChangeHandler(val textState: MutableState<Any?>, val errorState: MutableState<Any?>, val label: Int) : OneArgFunction {
    override fun invoke(p1: Any?): Any? {
        val label = this.label
        // The argument must be a String; null or any other type throws.
        val it = p1 as String
        when (label) {
            0 -> {
                textState.value = it
                // The error is cleared on every edit, even when the new text equals the
                // old.
                errorState.value = null
                return Unit
            }
            1 -> {
                textState.value = it
                errorState.value = null
                return Unit
            }
            2 -> {
                textState.value = it
                errorState.value = null
                return Unit
            }
            3 -> {
                textState.value = it
                errorState.value = null
                return Unit
            }
            else -> {
                textState.value = it
                errorState.value = null
                return Unit
            }
        }
    }
}
