@file:JvmName("SharedComposables")
@file:JvmMultifileClass

package app.ui

import androidx.compose.runtime.MutableState

/** Shows or hides a sheet or dialog held in [state] (FlagSetterAction 14-16). */
fun setShown(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
