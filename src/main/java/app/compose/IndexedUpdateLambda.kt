/*
 * A single callback type whose invoke picks one of three behaviours by kind. Kind 0 writes a
 * string into a list held in a MutableState. Kind 1 stores an Int derived from layout coordinates
 * into target under index. Any other kind passes index, target and a byte array to
 * RawWebSocketCommonKt.a.
 */
package app.compose

import androidx.compose.runtime.MutableState
import io.ktor.websocket.RawWebSocketCommonKt

class IndexedUpdateLambda : Function1<Any?, Any?> {
    val kind: Int
    val target: Any?
    val index: Int

    constructor(index: Int, kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
        this.index = index
    }

    /**
     * Fixes kind at 2, so invoke always takes the else branch for instances built here.
     */
    constructor(target: E4.j_2, index: Int) {
        kind = 2
        this.index = index
        this.target = target
    }

    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                // Replace the entry at [index] in the list held by the state
                val text = p1 as String
                val stateRef = target as MutableState<Any?>
                val newList = U3.l_2.O1(stateRef.value as List<*>)
                newList[index] = text
                stateRef.value = newList
                Unit
            }

            1 -> {
                val coordinates = p1 as z0.p_2
                val parent = coordinates.j()
                val offset = j0.c_2.e(
                    parent?.R(coordinates, 0L) ?: 0L,
                ).toInt()
                (target as b0.v_2).put(index, offset)
                Unit
            }

            else -> RawWebSocketCommonKt.a(index, target as E4.j_2, p1 as ByteArray)
        }
}
