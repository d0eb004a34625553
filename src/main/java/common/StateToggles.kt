package common

import androidx.compose.runtime.MutableState

/** A row's click that flips its checkbox's state. */
class StateToggle(private val state: MutableState<Boolean>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        state.value = !state.value
    }
}

/** A checkbox's change that stores the new value. */
class BooleanStateSetter(private val state: MutableState<Boolean>, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        state.value = value
    }
}
