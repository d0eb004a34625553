package app.ui

import androidx.compose.runtime.MutableState

/** A menu choice: stores [value] in [choice] and closes the menu ([expanded]). */
class ChoiceClick(
    private val value: Any?,
    private val kind: Int,
    private val expanded: MutableState<*>,
    private val choice: MutableState<*>,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (choice as MutableState<Any?>).value = value
        (expanded as MutableState<Boolean>).value = false
    }
}
