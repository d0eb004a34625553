package app.compose

import N.J1_2
import N.Y3_2
import N.Z3_2
import N.p2
import N.q3_2

import app.model.UniversalStatus
import app.model.UniversalUser
import settings.SuggestedUserListItem
import settings.TrendingTagListItem
import zallato.SoundPack
import zallato.SoundPackSelectLambda
import app.search.TagActionLambda

/**
 * Renders item `index` of items as one of four row layouts chosen by kind. Each element must have
 * the type its kind expects, or the cast in that branch throws ClassCastException.
 */
class ListItemContent(
    val items: List<*>,
    val onSelect: (Any?) -> Any?,
    val kind: Int,
) : Function4<androidx.compose.foundation.lazy.a_2, Int, R.p_2, Int, Unit> {
    /**
     * changed carries bits from the caller. This method adds only 2, 4, 16 or 32, and only to
     * groups the caller left at zero.
     */
    override fun invoke(scope: androidx.compose.foundation.lazy.a_2, index: Int, composer: R.p_2, changed: Int) {
        var dirty = changed
        // When bits 1 and 2 (mask 6) are both zero, they are filled from composer.f(scope): 4 when
        // it returns true, otherwise 2.
        if (changed and 6 == 0) dirty =
            dirty or if (composer.f(scope)) 4 else 2
        // Likewise for bits 4 and 5 (mask 48), filled from index: 32 when composer.d(index)
        // returns true, otherwise 16.
        if (changed and 48 == 0) dirty =
            dirty or if (composer.d(index)) 32 else 16
        // Mask 147 covers bits 0, 1, 4 and 7. It equals 146 only with bits 1, 4 and 7 set and bit
        // 0 clear. Bit 7 can only come from changed, e.g. changed = 128 with both checks false
        // gives 128 | 2 | 16 = 146.
        if (dirty and 147 == 146 && composer.A()) {
            composer.O()
        } else {
            // Any kind other than 0, 1 or 2, including negatives, falls to the sound pack branch.
            when (kind) {
                0 -> {
                    // An index outside items throws before the cast is reached.
                    val user = items[index] as UniversalUser
                    composer.T(-1533089329)
                    val fillMaxWidth = androidx.compose.foundation.layout.c_2.a
                    val columnModifier = androidx.compose.foundation.layout.a_2.j(fillMaxWidth, 0.0f, 8f, 1)
                    // Column node wrapping the list item
                    val measurePolicy = x.r_2.a(x.k_2.c, d0.b_2.w, composer, 0)
                    val keyHash = composer.P
                    val localMap = composer.m()
                    val materialized = d0.a_2.d(composer, columnModifier)
                    val factory = B0.j_2.b
                    composer.X()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.g0()
                    }
                    R.d_2.U(composer, B0.j_2.f, measurePolicy)
                    R.d_2.U(composer, B0.j_2.e, localMap)
                    val setKeyHash = B0.j_2.g
                    // The key hash is passed on only when composer.O is true or the stored value
                    // differs, so an unchanged key is not written again.
                    if (composer.O || composer.J() != keyHash) {
                        androidx.room.g_2.v(keyHash, composer, keyHash, setKeyHash)
                    }
                    R.d_2.U(composer, B0.j_2.d, materialized)
                    composer.T(1730161050)
                    val invalid = composer.f(onSelect) or composer.f(user)
                    var onClick = composer.J()
                    // A new action is built only when onSelect or user changed, or the stored
                    // value is R.l_2.a. Otherwise the stored instance is reused for p2.f.
                    if (invalid || onClick === R.l_2.a) {
                        // Variant 0 here; kind 2 builds the same class with variant 1 for the same
                        // user type.
                        onClick = UserSelectAction(onSelect, user, 0)
                        composer.d0(onClick)
                    }
                    composer.p(false)
                    p2.f(
                        onClick as Function0<*>,
                        fillMaxWidth,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        Z.f_2.b(1613285672, UserRowLambda(2, user), composer),
                        composer,
                        805306416,
                        508,
                    )
                    composer.p(true)
                    // Every branch ends with this same p2.c call after its item content.
                    p2.c(null, 0.0f, 0L, composer, 0, 7)
                    composer.p(false)
                }

                1 -> {
                    // Despite the name, the element here is a UniversalStatus handed to
                    // TrendingTagListItem.
                    val tag = items[index] as UniversalStatus
                    composer.T(1177162213)
                    composer.T(-516215659)
                    val invalid = composer.f(onSelect) or composer.h(tag)
                    var onClick = composer.J()
                    if (invalid || onClick === R.l_2.a) {
                        onClick = TagActionLambda(onSelect, 1, tag)
                        composer.d0(onClick)
                    }
                    composer.p(false)
                    TrendingTagListItem(tag, onClick as Function0<*>, composer, 0)
                    p2.c(null, 0.0f, 0L, composer, 0, 7)
                    composer.p(false)
                }

                2 -> {
                    val user = items[index] as UniversalUser
                    composer.T(1176778433)
                    composer.T(-516228039)
                    val invalid = composer.f(onSelect) or composer.f(user)
                    var onClick = composer.J()
                    if (invalid || onClick === R.l_2.a) {
                        onClick = UserSelectAction(onSelect, user, 1)
                        composer.d0(onClick)
                    }
                    composer.p(false)
                    SuggestedUserListItem(user, onClick as Function0<*>, composer, 0)
                    p2.c(null, 0.0f, 0L, composer, 0, 7)
                    composer.p(false)
                }

                else -> {
                    val pack = items[index] as SoundPack
                    composer.T(-612272701)
                    val modifierCompanion = d0.n_2.a
                    val fillMaxWidth = androidx.compose.foundation.layout.c_2.a
                    val role = I0.h_2(0)
                    composer.T(395898206)
                    val invalid = composer.f(onSelect) or composer.f(pack)
                    var onToggle = composer.J()
                    if (invalid || onToggle === R.l_2.a) {
                        // This one is passed to b_2.c as a Function1, unlike the Function0 click
                        // actions of the other branches.
                        onToggle = SoundPackSelectLambda(onSelect, 0, pack)
                        composer.d0(onToggle)
                    }
                    composer.p(false)
                    val toggleModifier = androidx.compose.foundation.selection.b_2.c(
                        fillMaxWidth,
                        false,
                        role,
                        onToggle as Function1<*, *>,
                    )
                    val padding = 16f
                    // The same 16f value is given for both padding arguments.
                    val rowModifier = androidx.compose.foundation.layout.a_2.i(toggleModifier, padding, padding)
                    val centerVertically = d0.b_2.u
                    // Row node: texts on the left, icon on the right
                    val rowPolicy = x.d0_2.b(x.k_2.g(12f), centerVertically, composer, 54)
                    val rowKeyHash = composer.P
                    val rowLocalMap = composer.m()
                    val rowMaterialized = d0.a_2.d(composer, rowModifier)
                    val factory = B0.j_2.b
                    composer.X()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.g0()
                    }
                    val setMeasurePolicy = B0.j_2.f
                    R.d_2.U(composer, setMeasurePolicy, rowPolicy)
                    val setLocalMap = B0.j_2.e
                    R.d_2.U(composer, setLocalMap, rowLocalMap)
                    val setKeyHash = B0.j_2.g
                    if (composer.O || composer.J() != rowKeyHash) {
                        androidx.room.g_2.v(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    val setModifier = B0.j_2.d
                    R.d_2.U(composer, setModifier, rowMaterialized)
                    val columnModifier = x.g0_2.a.a(modifierCompanion, true)
                    // Column node for name and description
                    val columnPolicy = x.r_2.a(x.k_2.g(2f), d0.b_2.w, composer, 6)
                    val columnKeyHash = composer.P
                    val columnLocalMap = composer.m()
                    val columnMaterialized = d0.a_2.d(composer, columnModifier)
                    // The nested column reuses the factory and setter references read for the row
                    // above, so both nodes are set up the same way.
                    composer.X()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.g0()
                    }
                    R.d_2.U(composer, setMeasurePolicy, columnPolicy)
                    R.d_2.U(composer, setLocalMap, columnLocalMap)
                    if (composer.O || composer.J() != columnKeyHash) {
                        androidx.room.g_2.v(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    R.d_2.U(composer, setModifier, columnMaterialized)
                    val name = pack.name
                    val localTypography = Z3_2.a
                    q3_2.b(
                        name, null, 0L,
                        0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, (composer.k(localTypography) as Y3_2).g,
                        composer, 0, 0, 65534
                    )
                    // The description differs from the title only in style j instead of g and the
                    // muted colour from N.e0_2.s.
                    val descriptionStyle = (composer.k(localTypography) as Y3_2).j
                    val mutedColor = (composer.k(N.g0_2.a) as N.e0_2).s
                    q3_2.b(
                        pack.description, null, mutedColor, 0L, null, null, null,
                        0L, null, null, 0L, 0, false, 0, 0,
                        null, descriptionStyle, composer, 0, 0, 65530
                    )
                    composer.p(true)
                    J1_2.a(
                        H5.i_2.A(),
                        null,
                        null,
                        0L,
                        composer,
                        48,
                        12
                    )
                    composer.p(true)
                    p2.c(null, 0.0f, 0L, composer, 0, 7)
                    composer.p(false)
                }
            }
        }
    }
}
