package ui

import androidx.compose.foundation.selection.toggleable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

/** Modifier.toggleable in the called form (value, role, onValueChange; enabled left at its default). */
object Toggleables {
    @JvmStatic
    fun toggleable(modifier: Modifier, value: Boolean, role: Role?, onValueChange: Function1<*, *>): Modifier =
        @Suppress("UNCHECKED_CAST")
        modifier.toggleable(value, role = role, onValueChange = onValueChange as (Boolean) -> Unit)
}
