package app.navigation

import R.p_2
import androidx.compose.foundation.layout.FillElement

object EmptyScreen : (q.g_2, D2.k_2, p_2, Int) -> Unit {
    override fun invoke(
        scope: q.g_2,
        entry: D2.k_2,
        composer: p_2,
        changed: Int
    ) {
        // Emits a layout node with the fill modifier, then its single child
        val fill: FillElement = androidx.compose.foundation.layout.c_2.b
        val measurePolicy = x.p_2.e(d0.b_2.o, false)
        val compoundKey = composer.P
        val locals = composer.m()
        val modifier = d0.a_2.d(composer, fill)
        val factory = B0.j_2.b
        composer.X()
        // Branches on O: factory is passed to l, otherwise g0 is called.
        if (composer.O) {
            composer.l(factory)
        } else {
            composer.g0()
        }
        R.d_2.U(composer, B0.j_2.f, measurePolicy)
        R.d_2.U(composer, B0.j_2.e, locals)
        val setHash = B0.j_2.g
        // The setHash step runs only when O is set or J differs from compoundKey.
        if (composer.O || composer.J() != compoundKey) {
            androidx.room.g_2.v(compoundKey, composer, compoundKey, setHash)
        }
        R.d_2.U(composer, B0.j_2.d, modifier)
        // This call is the single child, placed before p(true) ends the node.
        N.l2_2.a(null, 0L, 0.0F, 0L, 0, composer, 0, 31)
        composer.p(true)
    }
}
