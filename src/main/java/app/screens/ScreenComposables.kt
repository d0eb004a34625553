@file:JvmName("ScreenComposablesKt")
@file:JvmMultifileClass

package app.screens

import androidx.compose.runtime.MutableState

/** Opens or closes a menu held in [state] (FlagSetterAction 23-24). */
fun setOpen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
