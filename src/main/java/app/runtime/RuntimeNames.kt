package app.runtime

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// The runtime types under the names the lowered feed code uses.
typealias UiComposer = Composer
typealias MutableValue = MutableState<Any?>
typealias ObservedState = State<Any?>

/** The composer's empty-slot marker. */
object EmptySlot {
    val VALUE: Any get() = runtime.Composers.Empty
}
