package app.compose

import N.Y3_2
import N.Z3_2
import N.c2_2
import N.l2_2
import N.q3_2

import app.ui.settings.DispatchLambda

/**
 * Shows the query field followed by exactly one of three states: a progress row, a "No matches"
 * label, or the results list.
 */
class SearchResultsContent(
    val query: String,
    val onQueryChange: (Any?) -> Any?,
    val searching: Boolean,
    val results: List<*>,
    val onResultClick: (Any?) -> Any?,
) : Function2<R.p_2, Int, Unit> {
    override fun invoke(composer: R.p_2, changed: Int) {
        // Mask 3 covers bits 0 and 1. Only changed values with bit 1 set and bit 0 clear, such as
        // 2, 6 or 10, can take the composer.O() branch.
        if (changed and 3 == 2 && composer.A()) {
            composer.O()
        } else {
            // The same 8f spacing separates the column children and the items of the progress row.
            val spacing = 8f
            val arrangement = x.k_2.g(spacing)
            val modifierCompanion = d0.n_2.a
            // Column node holding the search field and its results
            val columnPolicy = x.r_2.a(arrangement, d0.b_2.w, composer, 6)
            val keyHash = composer.P
            val localMap = composer.m()
            val columnMaterialized = d0.a_2.d(composer, modifierCompanion)
            val factory = B0.j_2.b
            composer.X()
            if (composer.O) {
                composer.l(factory)
            } else {
                composer.g0()
            }
            val setMeasurePolicy = B0.j_2.f
            R.d_2.U(composer, setMeasurePolicy, columnPolicy)
            val setLocalMap = B0.j_2.e
            R.d_2.U(composer, setLocalMap, localMap)
            val setKeyHash = B0.j_2.g
            // The key hash is written only when composer.O is true or it differs from the stored
            // value.
            if (composer.O || composer.J() != keyHash) {
                androidx.room.g_2.v(keyHash, composer, keyHash, setKeyHash)
            }
            val setModifier = B0.j_2.d
            R.d_2.U(composer, setModifier, columnMaterialized)
            c2_2.b(
                query,
                onQueryChange,
                androidx.compose.foundation.layout.c_2.a,
                false,
                false,
                null,
                CaptionStyles.captionMuted,
                null,
                null,
                null,
                null,
                null,
                null,
                false,
                null,
                null,
                null,
                true,
                0,
                0,
                null,
                null,
                null,
                composer,
                1573248,
                12582912,
                0,
                8257464,
            )
            // searching takes precedence, so results stay hidden while it is true even if the list
            // is non-empty.
            if (searching) {
                composer.T(-549772576)
                val centerVertically = d0.b_2.u
                // Row node: progress indicator followed by the label
                val rowPolicy = x.d0_2.b(x.k_2.g(spacing), centerVertically, composer, 54)
                val rowKeyHash = composer.P
                val rowLocalMap = composer.m()
                val rowMaterialized = d0.a_2.d(composer, modifierCompanion)
                composer.X()
                if (composer.O) {
                    composer.l(factory)
                } else {
                    composer.g0()
                }
                R.d_2.U(composer, setMeasurePolicy, rowPolicy)
                R.d_2.U(composer, setLocalMap, rowLocalMap)
                if (composer.O || composer.J() != rowKeyHash) {
                    androidx.room.g_2.v(rowKeyHash, composer, rowKeyHash, setKeyHash)
                }
                R.d_2.U(composer, setModifier, rowMaterialized)
                l2_2.a(null, 0L, 0.0f, 0L, 0, composer, 0, 31)
                val labelStyle = (composer.k(Z3_2.a) as Y3_2).j
                q3_2.b(
                    "Searching\u2026", null, 0L,
                    0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, labelStyle, composer, 6, 0, 65534,
                )
                composer.p(true)
                composer.p(false)
            } else if (!q4.o_2.X(query) && results.isEmpty()) {
                composer.T(-549373947)
                val labelStyle = (composer.k(Z3_2.a) as Y3_2).j
                q3_2.b(
                    "No matches", null, (composer.k(N.g0_2.a) as N.e0_2).s, 0L, null,
                    null, null, 0L, null, null, 0L, 0, false, 0,
                    0, null, labelStyle, composer, 6,
                    0, 65530,
                )
                composer.p(false)
            } else {
                composer.T(1367760414)
                val listModifier =
                    androidx.compose.foundation.layout.c_2.g(
                        modifierCompanion,
                        0.0f,
                        300f,
                        1
                    )
                composer.T(1367762119)
                // The list content is rebuilt only when results or onResultClick changed, or the
                // stored value is R.l_2.a. Otherwise the stored lambda is reused.
                val invalid = composer.h(results) or composer.f(onResultClick)
                var listContent = composer.J()
                if (invalid || listContent === R.l_2.a) {
                    listContent = DispatchLambda(results, 4, onResultClick)
                    composer.d0(listContent)
                }
                composer.p(false)
                o5.i_2.a(
                    listModifier, null, null, false, null, null,
                    null, false, listContent as Function1<*, *>, composer, 6, 254
                )
                composer.p(false)
            }
            composer.p(true)
        }
    }
}
