/*
 * Setter callback that casts its argument by kind to Boolean, String or SoundPack and stores it in
 * state. A mismatched argument throws ClassCastException.
 */
package app.compose

import androidx.compose.runtime.MutableState

import zallato.SoundPack

class StateSetterLambda(
    val state: MutableState<Any?>,
    val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0, 1 -> state.value = p1 as Boolean
            2 -> state.value = p1 as Boolean
            3 -> state.value = p1 as String
            4, 5, 6, 7 -> state.value = p1 as Boolean
            else -> state.value = p1 as SoundPack
        }
    }
}
