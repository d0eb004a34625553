/*
 * Composes a search panel: a column whose first child is a TextField bound to query and
 * onQueryChange, followed by exactly one of three states. While searching is true, a row shows a
 * progress indicator and a Searching label. Otherwise a non-blank query with an empty results list
 * shows a muted No matches text. In all other cases the results go to a lazy column with a height
 * limit, whose item content is remembered and rebuilt only when results or onResultClick change.
 * The column node opened at the start is closed once, after whichever state ran.
 */
package app.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.layout.ScrollComponents
import layout.Arrangements
import layout.ColumnMeasurePolicies
import layout.RowMeasurePolicies
import layout.Sizes
import material.ColorSchemeLocals
import material.ProgressIndicators
import material.TextFields
import material.Texts
import material.TypographyLocals
import node.NodeSetters
import runtime.Updater
import ui.ModifierMaterializer

import app.ui.settings.DispatchLambda

/**
 * Holds no state of its own. The field shows query as passed in, and edits go only to
 * onQueryChange.
 */
class SearchResultsContent(
    val query: String,
    val onQueryChange: (Any?) -> Any?,
    val searching: Boolean,
    val results: List<*>,
    val onResultClick: (Any?) -> Any?,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Mask 3 covers bits 0 and 1. Only changed values with bit 1 set and bit 0 clear, such as
        // 2, 6 or 10, can take the composer.skipToGroupEnd() branch.
        if (changed and 3 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // One spacing value of 8 is shared by the column's gap and by the row's gap between
            // spinner and label.
            val spacing = 8f
            val arrangement = Arrangements.spacedBy(spacing)
            val modifierCompanion = Modifier
            // Column node holding the search field and its results
            val columnPolicy = ColumnMeasurePolicies.columnMeasurePolicy(arrangement, Alignment.Start, composer, 6)
            val keyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            // The bare Modifier companion is materialized, so the column carries no size or
            // padding of its own.
            val columnMaterialized = ModifierMaterializer.materialize(composer, modifierCompanion)
            val factory = NodeSetters.Constructor
            // Opens the outer column. Every child below, including whichever state branch runs,
            // becomes its content until the final endNode.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = NodeSetters.SetMeasurePolicy
            Updater.set(composer, setMeasurePolicy, columnPolicy)
            val setLocalMap = NodeSetters.SetResolvedCompositionLocals
            Updater.set(composer, setLocalMap, localMap)
            val setKeyHash = NodeSetters.SetCompositeKeyHash
            // The key hash is written only when composer.inserting is true or it differs from the stored
            // value.
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                Updater.applyCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
            }
            val setModifier = NodeSetters.SetModifier
            Updater.set(composer, setModifier, columnMaterialized)
            // Composed before the state branches on every pass, so the field stays the column's
            // first child whatever state follows.
            TextFields.TextField(
                query,
                onQueryChange,
                Modifier.fillMaxWidth(),
                false,
                false,
                null,
                CaptionStyles.searchUsersLabel,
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
            // searching is tested first, so while a search runs the spinner shows even if results
            // is empty or query is blank.
            if (searching) {
                // Each state branch uses its own replace-group key, so switching state swaps that
                // group's content instead of reusing slots from another state.
                composer.startReplaceGroup(-549772576)
                val centerVertically = Alignment.CenterVertically
                // Row node: progress indicator followed by the label
                val rowPolicy = RowMeasurePolicies.rowMeasurePolicy(Arrangements.spacedBy(spacing), centerVertically, composer, 54)
                val rowKeyHash = composer.compoundKeyHash
                val rowLocalMap = composer.currentCompositionLocalMap
                val rowMaterialized = ModifierMaterializer.materialize(composer, modifierCompanion)
                // Nested inside the open column. The endNode below closes only this row, before
                // the replace group ends.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Updater.set(composer, setMeasurePolicy, rowPolicy)
                Updater.set(composer, setLocalMap, rowLocalMap)
                if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                    Updater.applyCompositeKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
                }
                Updater.set(composer, setModifier, rowMaterialized)
                ProgressIndicators.CircularProgressIndicator(null, 0L, 0.0f, 0L, 0, composer, 0, 31)
                val labelStyle = (composer.consume(TypographyLocals.LocalTypography) as Typography).bodyLarge
                Texts.Text(
                    "Searching\u2026", null, 0L,
                    0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, labelStyle, composer, 6, 0, 65534,
                )
                composer.endNode()
                composer.endReplaceGroup()
            } else if (!query.isBlank() && results.isEmpty()) {
                composer.startReplaceGroup(-549373947)
                val labelStyle = (composer.consume(TypographyLocals.LocalTypography) as Typography).bodyLarge
                Texts.Text(
                    "No matches", null, (composer.consume(ColorSchemeLocals.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L, null,
                    null, null, 0L, null, null, 0L, 0, false, 0,
                    0, null, labelStyle, composer, 6,
                    0, 65530,
                )
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(1367760414)
                // Height bounds of 0 and 300 keep the list from growing past 300 inside the
                // column.
                val listModifier =
                    Sizes.heightIn(
                        modifierCompanion,
                        0.0f,
                        300f,
                        1
                    )
                composer.startReplaceGroup(1367762119)
                // The list content is rebuilt only when results or onResultClick changed, or the
                // stored value is Composer.Empty. Otherwise the stored lambda is reused.
                val invalid = composer.changedInstance(results) or composer.changed(onResultClick)
                var listContent = composer.rememberedValue()
                if (invalid || listContent === Composer.Empty) {
                    listContent = DispatchLambda(results, 4, onResultClick)
                    composer.updateRememberedValue(listContent)
                }
                composer.endReplaceGroup()
                // Receives the remembered listContent as its item-building function, so an
                // unchanged results list reuses the same instance across recompositions.
                ScrollComponents.lazyColumn(
                    listModifier, null, null, false, null, null,
                    null, false, listContent as Function1<*, *>, composer, 6, 254
                )
                composer.endReplaceGroup()
            }
            // Closes the column opened at the start. It runs after every state branch, which keeps
            // node starts and ends balanced.
            composer.endNode()
        }
    }
}
