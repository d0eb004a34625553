/*
 * Flow collector that runs its callback once per emitted value, first casting that value to the
 * type its mode expects.
 */
package app.compose

import app.screen.ScreenEvent
import app.sheet.SheetEvent
import kotlinx.coroutines.flow.FlowCollector

class ActionCollector(
    private val action: () -> Unit,
    private val mode: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> when (value as CloseCompose) { CloseCompose -> action() }
            // Modes 1 and 2 fire only when the emitted Boolean is true.
            1, 2 -> if (value as Boolean) action()
            3 -> when (value as ScreenEvent) { ScreenEvent -> action() }
            else -> when (value as SheetEvent) { SheetEvent -> action() }
        }
    }
}
