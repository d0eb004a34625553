/*
 * Draws one lazy-list row for items[index] and picks the layout by kind. Kind 0 is a padded column
 * with a full-width text button showing UserRowContent. Kind 1 is a TrendingTagListItem for a
 * status. Kind 2 is a SuggestedUserListItem for a user. Any other kind is a toggleable sound-pack
 * row with a name, a muted description and a check icon. Each branch keeps its click or toggle
 * callback in the composer, keyed on onSelect and the item, and reuses it when neither changed.
 * Every branch wraps its output in its own replace group and closes it after the divider.
 */
package app.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import app.lambda.ComposableLambdaFactory
import app.material.TextButtonHost
import layout.Arrangements
import layout.ColumnMeasurePolicies
import layout.Paddings
import layout.RowMeasurePolicies
import layout.RowScopes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Typography
import material.ColorSchemeLocals
import material.TypographyLocals
import ui.Toggleables
import material.Dividers
import material.IconHost
import material.Texts
import node.NodeSetters
import runtime.Updater
import ui.ModifierMaterializer

import app.model.UniversalStatus
import app.model.UniversalUser
import settings.SuggestedUserListItem
import settings.TrendingTagListItem
import zallato.SoundPack
import zallato.SoundPackSelectLambda
import app.search.TrendingClickLambda

/**
 * items is read as UniversalUser for kinds 0 and 2, as UniversalStatus for kind 1 and as SoundPack
 * for any other kind. Each element is cast only when its row is composed, so a mismatched element
 * throws ClassCastException then, not at construction.
 */
class ListItemContent(
    val items: List<*>,
    val onSelect: (Any?) -> Any?,
    val kind: Int,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    /**
     * index picks the element of items. changed carries the caller's change bits, which are merged
     * with the composer's own checks into dirty.
     */
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // When bits 1 and 2 (mask 6) are both zero, they are filled from composer.changed(scope): 4 when
        // it returns true, otherwise 2.
        if (changed and 6 == 0) dirty =
            dirty or if (composer.changed(scope)) 4 else 2
        // Likewise for bits 4 and 5 (mask 48), filled from index: 32 when composer.changed(index)
        // returns true, otherwise 16.
        if (changed and 48 == 0) dirty =
            dirty or if (composer.changed(index)) 32 else 16
        // Skips only while composer.skipping is true and bits 0, 1, 4 and 7 read 0, 1, 1, 1. That
        // means scope is unchanged (2), index is unchanged (16) and bit 7 (128) is already set in
        // changed, giving 2+16+128 = 146. If index changed, 32 is set instead of 16: dirty is 162,
        // dirty and 147 is 130, and the row recomposes.
        if (dirty and 147 == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // kind is a val, so a given instance composes the same branch every time.
            when (kind) {
                0 -> {
                    // Kinds 0 and 2 both read a UniversalUser but render it differently: here as a
                    // text button around UserRowContent, in kind 2 as SuggestedUserListItem.
                    val user = items[index] as UniversalUser
                    // Each branch opens a replace group with its own key and closes it only after
                    // its divider, so the groups stay balanced.
                    composer.startReplaceGroup(-1533089329)
                    val fillMaxWidth = Modifier.fillMaxWidth()
                    val columnModifier = Paddings.padding(fillMaxWidth, 0.0f, 8f, 1)
                    // Column node wrapping the list item
                    val measurePolicy = ColumnMeasurePolicies.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    // The key hash and the current locals are read now and written into the node
                    // below, so the node carries the values of this call site.
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ModifierMaterializer.materialize(composer, columnModifier)
                    val factory = NodeSetters.Constructor
                    // startReusableNode, followed by createNode on first insertion or useNode on
                    // recomposition, opens the column node. Everything up to the matching endNode
                    // becomes its content.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set(composer, NodeSetters.SetMeasurePolicy, measurePolicy)
                    Updater.set(composer, NodeSetters.SetResolvedCompositionLocals, localMap)
                    val setKeyHash = NodeSetters.SetCompositeKeyHash
                    // The key hash is passed on only when composer.inserting is true or the stored value
                    // differs, so an unchanged key is not written again.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        Updater.applyCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    Updater.set(composer, NodeSetters.SetModifier, materialized)
                    composer.startReplaceGroup(1730161050)
                    // Uses or, not ||, so both changed calls run on every pass. Each one checks
                    // and stores a value in the slot table, and skipping one would shift the slots
                    // read afterwards.
                    val invalid = composer.changed(onSelect) or composer.changed(user)
                    var onClick = composer.rememberedValue()
                    // A new action is built only when onSelect or user changed, or the stored
                    // value is Composer.Empty. Otherwise the stored instance is reused for TextButtonHost.show.
                    if (invalid || onClick === Composer.Empty) {
                        // The third argument is 0 here and 1 in kind 2, so the two user branches
                        // build UserSelectAction with different values.
                        onClick = UserSelectAction(onSelect, user, 0)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endReplaceGroup()
                    TextButtonHost.show(
                        onClick as Function0<*>,
                        fillMaxWidth,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        ComposableLambdaFactory.create(1613285672, UserRowContent(2, user), composer),
                        composer,
                        805306416,
                        508,
                    )
                    // Closes the column opened above. The divider that follows is therefore a
                    // sibling of the padded column, not inside its padding.
                    composer.endNode()
                    // Every branch ends with this same HorizontalDivider call after its item content.
                    Dividers.HorizontalDivider(null, 0.0f, 0L, composer, 0, 7)
                    composer.endReplaceGroup()
                }

                1 -> {
                    val status = items[index] as UniversalStatus
                    composer.startReplaceGroup(1177162213)
                    composer.startReplaceGroup(-516215659)
                    // changedInstance compares by reference, so a new but equal UniversalStatus
                    // object still rebuilds the click lambda. Users in kinds 0 and 2 go through
                    // changed, which compares with equals.
                    val invalid = composer.changed(onSelect) or composer.changedInstance(status)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === Composer.Empty) {
                        onClick = TrendingClickLambda(onSelect, 1, status)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endReplaceGroup()
                    TrendingTagListItem(status, onClick as Function0<*>, composer, 0)
                    Dividers.HorizontalDivider(null, 0.0f, 0L, composer, 0, 7)
                    composer.endReplaceGroup()
                }

                2 -> {
                    // Uses the same remember pattern as kind 0, with changed on the user, so an
                    // equal user keeps the stored callback.
                    val user = items[index] as UniversalUser
                    composer.startReplaceGroup(1176778433)
                    composer.startReplaceGroup(-516228039)
                    val invalid = composer.changed(onSelect) or composer.changed(user)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === Composer.Empty) {
                        onClick = UserSelectAction(onSelect, user, 1)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endReplaceGroup()
                    SuggestedUserListItem(user, onClick as Function0<*>, composer, 0)
                    Dividers.HorizontalDivider(null, 0.0f, 0L, composer, 0, 7)
                    composer.endReplaceGroup()
                }

                else -> {
                    // Reached for any kind other than 0, 1 or 2. It lays out a padded row whose
                    // whole surface is toggleable.
                    val pack = items[index] as SoundPack
                    composer.startReplaceGroup(-612272701)
                    val modifierCompanion = Modifier
                    val fillMaxWidth = Modifier.fillMaxWidth()
                    val role = Role.Button
                    composer.startReplaceGroup(395898206)
                    val invalid = composer.changed(onSelect) or composer.changed(pack)
                    var onToggle = composer.rememberedValue()
                    if (invalid || onToggle === Composer.Empty) {
                        // This one is passed to toggleable as a Function1, unlike the Function0 click
                        // actions of the other branches.
                        onToggle = SoundPackSelectLambda(onSelect, 0, pack)
                        composer.updateRememberedValue(onToggle)
                    }
                    composer.endReplaceGroup()
                    val toggleModifier = Toggleables.toggleable(
                        fillMaxWidth,
                        false,
                        role,
                        onToggle as Function1<*, *>,
                    )
                    val padding = 16f
                    // Padding is chained after the toggleable modifier, so the toggle's touch area
                    // includes the 16 of padding on each side.
                    val rowModifier = Paddings.padding(toggleModifier, padding, padding)
                    val centerVertically = Alignment.CenterVertically
                    // Row node: texts on the left, icon on the right
                    val rowPolicy = RowMeasurePolicies.rowMeasurePolicy(Arrangements.spacedBy(12f), centerVertically, composer, 54)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocalMap = composer.currentCompositionLocalMap
                    val rowMaterialized = ModifierMaterializer.materialize(composer, rowModifier)
                    val factory = NodeSetters.Constructor
                    // Opens the row node. The column below starts before the row ends, so it
                    // becomes the row's first child.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeSetters.SetMeasurePolicy
                    Updater.set(composer, setMeasurePolicy, rowPolicy)
                    val setLocalMap = NodeSetters.SetResolvedCompositionLocals
                    Updater.set(composer, setLocalMap, rowLocalMap)
                    val setKeyHash = NodeSetters.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        Updater.applyCompositeKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    val setModifier = NodeSetters.SetModifier
                    Updater.set(composer, setModifier, rowMaterialized)
                    val columnModifier = RowScopes.weight(modifierCompanion, true)
                    // Column node for name and description
                    val columnPolicy = ColumnMeasurePolicies.columnMeasurePolicy(Arrangements.spacedBy(2f), Alignment.Start, composer, 6)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocalMap = composer.currentCompositionLocalMap
                    val columnMaterialized = ModifierMaterializer.materialize(composer, columnModifier)
                    // This second startReusableNode nests inside the open row. The two endNode
                    // calls below close the column first and then the row, in that order.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set(composer, setMeasurePolicy, columnPolicy)
                    Updater.set(composer, setLocalMap, columnLocalMap)
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        Updater.applyCompositeKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    Updater.set(composer, setModifier, columnMaterialized)
                    val name = pack.name
                    val localTypography = TypographyLocals.LocalTypography
                    Texts.Text(
                        name, null, 0L,
                        0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, (composer.consume(localTypography) as Typography).titleLarge,
                        composer, 0, 0, 65534
                    )
                    // The description differs from the title only in style bodyLarge instead of titleLarge and the
                    // muted colour onSurfaceVariant.
                    val descriptionStyle = (composer.consume(localTypography) as Typography).bodyLarge
                    val mutedColor = (composer.consume(ColorSchemeLocals.LocalColorScheme) as ColorScheme).onSurfaceVariant
                    Texts.Text(
                        pack.description, null, mutedColor, 0L, null, null, null,
                        0L, null, null, 0L, 0, false, 0, 0,
                        null, descriptionStyle, composer, 0, 0, 65530
                    )
                    // Closes the text column, so the check icon that follows becomes the row's
                    // second child, after the texts.
                    composer.endNode()
                    IconHost.icon(
                        Icons.Filled.Check,
                        null,
                        null,
                        0L,
                        composer,
                        48,
                        12
                    )
                    // Closes the row. As in kind 0, the divider after it sits outside the padded,
                    // toggleable area.
                    composer.endNode()
                    Dividers.HorizontalDivider(null, 0.0f, 0L, composer, 0, 7)
                    composer.endReplaceGroup()
                }
            }
        }
    }
}
