/*
 * Builds the feed-tab picker straight from Compose runtime calls: it opens a column node, emits
 * one clickable row node per tab, then branches on the chosen tab's ordinal for its inputs and
 * closes with the message. All nine MutableState fields are read during composition, so changing
 * any of them recomposes this body. Input callbacks are objects stored in the composer's
 * remembered slots, not lambdas. Tab rows rebuild theirs when the tab changes, and field callbacks
 * are built once and then reused. Each startReusableNode or startReplaceGroup must be matched by a
 * composer.end in the same order, or the slot table goes out of step.
 */
package app.feed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import common.BooleanStateSetter
import common.StateToggle
import layout.ColumnMeasurePolicies
import layout.RowMeasurePolicies
import material.Checkboxes
import material.ColorSchemeLocals
import material.RadioButtons
import material.TextFields
import material.Texts
import material.TypographyLocals
import node.NodeSetters
import runtime.Composers
import runtime.Updater
import scroll.ScrollModifiers
import layout.Sizes
import ui.Alignments
import ui.Clickables
import ui.ModifierMaterializer
import ui.Modifiers

/**
 * Composable body for choosing a feed tab: one radio row per FeedTab entry, then the inputs for
 * the selected tab, then the errorState message, if any, in the error color.
 */
class FeedTabsScreen(
    val kindState: MutableState<FeedTab>,
    val errorState: MutableState<String?>,
    val listsState: MutableState<List<app.model.UserListInfo>?>,
    val loadingState: MutableState<Boolean>,
    val listIdState: MutableState<String>,
    val hashtagState: MutableState<String>,
    val instanceState: MutableState<String>,
    val localOnlyState: MutableState<Boolean>,
    val handleState: MutableState<String>,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // The body runs unless the low two bits of changed equal 2 and the composer may skip. For
        // example, changed = 2 or 6 gives 2 and can reach skipToGroupEnd, while changed = 1 or 3
        // always recomposes.
        if ((changed and 3) != 2 || !composer.skipping) {
            // Children of the column are set 8 dp apart.
            val spacing = Arrangement.spacedBy(8.dp)
            // The scroll state comes from rememberScrollState, so the scroll position survives
            // recomposition. The heightIn wrapper is given the bounds 0 and 500 around the
            // scrolling modifier.
            val scrollModifier = Sizes.heightIn(
                ScrollModifiers.verticalScroll(Modifiers.Empty, ScrollModifiers.rememberScrollState(composer)),
                0.0f,
                500f,
                1,
            )
            val columnPolicy = ColumnMeasurePolicies.columnMeasurePolicy(spacing, Alignments.Start, composer, 6)

            // Column node
            val columnKeyHash = composer.compoundKeyHash
            // The local map and key hash are captured before the node starts, so the node is
            // tagged with the context it was composed in.
            val columnLocals = composer.currentCompositionLocalMap
            val columnModifier = ModifierMaterializer.materialize(composer, scrollModifier)
            val columnFactory = NodeSetters.Constructor
            // On first composition (inserting) a new node is built with the constructor setter;
            // later passes reuse the existing node. The Updater.set calls that follow write to
            // whichever node is current, so this step must come first. The node is closed by the
            // final composer.end(true).
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(columnFactory)
            } else {
                composer.useNode()
            }
            Updater.set(composer, NodeSetters.SetMeasurePolicy, columnPolicy)
            Updater.set(composer, NodeSetters.SetResolvedCompositionLocals, columnLocals)
            val columnSetKeyHash = NodeSetters.SetCompositeKeyHash
            // The key hash is written only when inserting or when it differs from the value in the
            // slot, so an unchanged node is not rewritten.
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                Updater.applyCompositeKeyHash(columnKeyHash, composer, columnKeyHash, columnSetKeyHash)
            }
            Updater.set(composer, NodeSetters.SetModifier, columnModifier)

            // This group wraps the whole tab loop and is closed by the composer.end(false) right
            // after it.
            composer.startReplaceGroup(1510349029)
            val centerVertically = Alignments.CenterVertically
            val empty = Composers.Empty
            // Rows follow FeedTab.entries declaration order.
            for (tab in FeedTab.entries) {
                val fillWidth: Modifier = Modifier.fillMaxWidth()
                composer.startReplaceGroup(1127063944)
                // composer.changed(tab) compares tab with the value stored last time. A new
                // FeedTabSelect is built only when the tab differs or the slot still holds the
                // Composers.Empty sentinel; otherwise the stored object is reused.
                val tabChanged = composer.changed(tab)
                var rowClick = composer.rememberedValue()
                if (tabChanged || rowClick === empty) {
                    // The row and the radio build FeedTabSelect from the same tab, kindState and
                    // errorState and differ only in the last argument.
                    rowClick = FeedTabSelect(tab, kindState, errorState, 0)
                    composer.updateRememberedValue(rowClick)
                }
                val onRowClick = rowClick as () -> Unit
                composer.end(false)
                // The clickable covers the full-width row, so a tap anywhere on the row, not just
                // on the radio, runs the row's FeedTabSelect.
                val rowModifier = Clickables.clickable(fillWidth, false, null, onRowClick, 7)
                // Row children start at the left and are centred vertically.
                val rowPolicy = RowMeasurePolicies.rowMeasurePolicy(Arrangement.Start, centerVertically, composer, 48)

                // Row node for one tab choice
                val rowKeyHash = composer.compoundKeyHash
                val rowLocals = composer.currentCompositionLocalMap
                val materializedRow = ModifierMaterializer.materialize(composer, rowModifier)
                val rowFactory = NodeSetters.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(rowFactory)
                } else {
                    composer.useNode()
                }
                Updater.set(composer, NodeSetters.SetMeasurePolicy, rowPolicy)
                Updater.set(composer, NodeSetters.SetResolvedCompositionLocals, rowLocals)
                val rowSetKeyHash = NodeSetters.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                    Updater.applyCompositeKeyHash(rowKeyHash, composer, rowKeyHash, rowSetKeyHash)
                }
                Updater.set(composer, NodeSetters.SetModifier, materializedRow)

                // At most one row is selected, because kindState holds a single FeedTab.
                val selected = kindState.value == tab
                // The radio gets its own keyed group and remembered callback, built the same way
                // as the row's.
                composer.startReplaceGroup(-658449017)
                val radioChanged = composer.changed(tab)
                var radioClick = composer.rememberedValue()
                if (radioChanged || radioClick === empty) {
                    radioClick = FeedTabSelect(tab, kindState, errorState, 1)
                    composer.updateRememberedValue(radioClick)
                }
                val onRadioClick = radioClick as () -> Unit
                composer.end(false)
                // Only the tab equal to kindState.value is shown checked.
                RadioButtons.RadioButton(selected, onRadioClick, null, false, null, null, composer, 0)
                Texts.Text(tab.label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070)
                // Closes this tab's row node; the next iteration opens a fresh one.
                composer.end(true)
            }
            composer.end(false)

            // The branch is chosen by position in FeedTab, not by name, so reordering the enum
            // entries changes which inputs each tab gets. Ordinals 0 to 7 are handled.
            val ordinal = kindState.value.ordinal
            val messageState: MutableState<String?>
            when (ordinal) {
                0, 1, 2, 3 -> {
                    composer.startReplaceGroup(-423309723)
                    // The label is lowercased into a fixed sentence; for example, a label "Home"
                    // would give "Adds the home feed to the tab bar."
                    val name = kindState.value.label.lowercase()
                    val description = "Adds the " + name + " feed to the tab bar."
                    // bodyLarge is read from the Typography provided through LocalTypography at
                    // this point in composition.
                    val style = (composer.consume(TypographyLocals.LocalTypography) as Typography).bodyLarge
                    // Every branch assigns errorState here, so the message under the inputs always
                    // comes from errorState.
                    messageState = errorState
                    Texts.Text(description, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        style, composer, 0, 0, 65534)
                    composer.end(false)
                }
                4 -> {
                    composer.startReplaceGroup(1510374470)
                    // Reading these three values here subscribes this body, so a finished list
                    // load or a list choice recomposes the picker.
                    val lists = listsState.value
                    val loading = loadingState.value
                    val listId = listIdState.value
                    composer.startReplaceGroup(1510380244)
                    var listIdChange = composer.rememberedValue()
                    // No key is compared: the FieldChange is made on the first pass through this
                    // slot and then kept for as long as the group stays in composition.
                    if (listIdChange === empty) {
                        listIdChange = FieldChange(listIdState, errorState, 0)
                        composer.updateRememberedValue(listIdChange)
                    }
                    val onListIdChange = listIdChange as (String) -> Unit
                    composer.end(false)
                    // lists may be null and is passed to ListSelectContent as is.
                    ListSelector.ListSelectContent(lists, loading, listId, onListIdChange, composer, 3072)
                    composer.end(false)
                    messageState = errorState
                }
                5 -> {
                    composer.startReplaceGroup(-422748065)
                    val hashtag = hashtagState.value
                    val fillWidth: Modifier = Modifier.fillMaxWidth()
                    composer.startReplaceGroup(1510386409)
                    var hashtagChange = composer.rememberedValue()
                    if (hashtagChange === empty) {
                        hashtagChange = FieldChange(hashtagState, errorState, 1)
                        composer.updateRememberedValue(hashtagChange)
                    }
                    val onHashtagChange = hashtagChange as (String) -> Unit
                    composer.end(false)
                    // The field shows hashtagState's current text, and every edit goes through the
                    // remembered FieldChange for hashtagState and errorState.
                    TextFields.TextField(hashtag, onHashtagChange, fillWidth, false, false, null, FeedTabsLambdas.hashtagLabel,
                        null, null, null, null, null, null, false, null, null, null, true, 0, 0, null, null, null,
                        composer, 1573296, 12582912, 0, 8257464)
                    composer.end(false)
                    messageState = errorState
                }
                6 -> {
                    composer.startReplaceGroup(-422382544)
                    // Tabs 6 and 7 both edit instanceState, so text typed under one still appears
                    // after switching to the other.
                    val instance = instanceState.value
                    val fillWidth: Modifier = Modifier.fillMaxWidth()
                    composer.startReplaceGroup(1510398926)
                    var instanceChange = composer.rememberedValue()
                    if (instanceChange === empty) {
                        instanceChange = FieldChange(instanceState, errorState, 2)
                        composer.updateRememberedValue(instanceChange)
                    }
                    val onInstanceChange = instanceChange as (String) -> Unit
                    composer.end(false)
                    val label = FeedTabsLambdas.instanceLabel
                    messageState = errorState
                    TextFields.TextField(instance, onInstanceChange, fillWidth, false, false, null, label, null, null,
                        null, null, null, null, false, null, null, null, true, 0, 0, null, null, null, composer,
                        1573296, 12582912, 0, 8257464)

                    composer.startReplaceGroup(1510412585)
                    var localClick = composer.rememberedValue()
                    if (localClick === empty) {
                        // Tapping the row toggles localOnlyState through StateToggle, while the
                        // checkbox below sets it through BooleanStateSetter, so either path
                        // changes the same state.
                        localClick = StateToggle(localOnlyState, 17)
                        composer.updateRememberedValue(localClick)
                    }
                    val onLocalClick = localClick as () -> Unit
                    composer.end(false)
                    val rowModifier = Clickables.clickable(fillWidth, false, null, onLocalClick, 7)
                    val rowPolicy = RowMeasurePolicies.rowMeasurePolicy(Arrangement.Start, centerVertically, composer, 48)

                    // Row node for the local-only checkbox
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap
                    val materializedRow = ModifierMaterializer.materialize(composer, rowModifier)
                    val rowFactory = NodeSetters.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(rowFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set(composer, NodeSetters.SetMeasurePolicy, rowPolicy)
                    Updater.set(composer, NodeSetters.SetResolvedCompositionLocals, rowLocals)
                    val rowSetKeyHash = NodeSetters.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        Updater.applyCompositeKeyHash(rowKeyHash, composer, rowKeyHash, rowSetKeyHash)
                    }
                    Updater.set(composer, NodeSetters.SetModifier, materializedRow)

                    val localOnly = localOnlyState.value
                    composer.startReplaceGroup(1127126304)
                    var localChange = composer.rememberedValue()
                    if (localChange === empty) {
                        localChange = BooleanStateSetter(localOnlyState, 2)
                        composer.updateRememberedValue(localChange)
                    }
                    val onLocalChange = localChange as (Boolean) -> Unit
                    composer.end(false)
                    // The checkbox shows localOnlyState's value.
                    Checkboxes.Checkbox(localOnly, onLocalChange, null, false, null, null, composer, 48)
                    Texts.Text("Only posts from this instance (local)", null, 0L, 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                    // Closes the checkbox row node; the composer.end(false) that follows closes
                    // the branch group, and swapping these two calls would unbalance the slot
                    // table.
                    composer.end(true)
                    composer.end(false)
                }
                7 -> {
                    composer.startReplaceGroup(-421516497)
                    // Shares instanceState with tab 6 but uses its own FieldChange.
                    val instance = instanceState.value
                    val fillWidth: Modifier = Modifier.fillMaxWidth()
                    composer.startReplaceGroup(1510426926)
                    var instanceChange = composer.rememberedValue()
                    if (instanceChange === empty) {
                        instanceChange = FieldChange(instanceState, errorState, 3)
                        composer.updateRememberedValue(instanceChange)
                    }
                    val onInstanceChange = instanceChange as (String) -> Unit
                    composer.end(false)
                    TextFields.TextField(instance, onInstanceChange, fillWidth, false, false, null,
                        FeedTabsLambdas.instanceAddressLabel, null, null, null, null, null, null, false, null, null,
                        null, true, 0, 0, null, null, null, composer, 1573296, 12582912, 0, 8257464)
                    // The second field is bound to handleState, not to instanceState.
                    val handle = handleState.value
                    composer.startReplaceGroup(1510439082)
                    var handleChange = composer.rememberedValue()
                    if (handleChange === empty) {
                        handleChange = FieldChange(handleState, errorState, 4)
                        composer.updateRememberedValue(handleChange)
                    }
                    val onHandleChange = handleChange as (String) -> Unit
                    composer.end(false)
                    TextFields.TextField(handle, onHandleChange, fillWidth, false, false, null,
                        FeedTabsLambdas.handleLabel, null, null, null, null, null, null, false, null, null, null,
                        true, 0, 0, null, null, null, composer, 1573296, 12582912, 0, 8257464)
                    composer.end(false)
                    messageState = errorState
                }
                else -> {
                    // Only reached if FeedTab gains entries beyond ordinal 7. The empty group
                    // keeps group calls balanced before the throw.
                    composer.startReplaceGroup(1510364837)
                    composer.end(false)
                    throw NoWhenBranchMatchedException()
                }
            }

            // Every branch that returns sets messageState to errorState, so this reads the current
            // error text.
            val message = messageState.value
            composer.startReplaceGroup(1510448680)
            if (message != null) {
                // The message is coloured with the error colour from the ColorScheme provided
                // through LocalColorScheme; a null message draws nothing.
                Texts.Text(message, null, (composer.consume(ColorSchemeLocals.LocalColorScheme) as ColorScheme).error,
                    0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
            }
            composer.end(false)
            // Closes the column node opened at the top of the body.
            composer.end(true)
        } else {
            // Leaves the previous content of this group in place.
            composer.skipToGroupEnd()
        }
    }
}
