/*
 * Supplies composable slot contents for buttons and top app bars, with the label passed at
 * construction choosing which body invoke runs. Each body takes the composer as the first argument
 * and the change flags as the second. Labels 0 and 1 render text buttons whose click wrappers are
 * remembered in a replace group and rebuilt when onDismiss or the action in value changes. Labels
 * 2 to 4, and any other label, build slot lambdas from value and onDismiss and pass them to a top
 * app bar host.
 */
package app.feed

import runtime.Updater
import app.actions.CallbackLambda
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import app.function.OneArgFunction
import app.function.TwoArgFunction
import app.function.ZeroArgFunction
import app.lambda.ComposableLambdaFactory
import app.material.TopAppBarHost
import app.material.TextButtonHost
import app.model.Account
import app.pack.Pack
import app.poll.PollEntry
import app.poll.PollScreenSlotsKt
import androidx.compose.runtime.Composer
import layout.RowMeasurePolicies
import app.runtime.RuntimeSupport
import ui.ModifierMaterializer
import app.ui.ActionSlot
import app.ui.ContentSlot
import app.ui.TextSlot
import app.ui.ValueSlot

/**
 * Both constructors take the same three values in a different parameter order and set the same
 * fields, so callers can pass onDismiss or value first; label never changes after construction.
 */
class ContentLambda : TwoArgFunction {
    val label: Int
    val onDismiss: ZeroArgFunction
    /**
     * value is untyped: label 0 casts it to a OneArgFunction, 1 to a ZeroArgFunction, 2 to a
     * String, 3 to an Account, 4 to a Pack, and any other label to a PollEntry, so a mismatch
     * throws ClassCastException inside invoke.
     */
    val value: Any?

    constructor(onDismiss: ZeroArgFunction, value: Any?, label: Int) {
        this.label = label
        this.onDismiss = onDismiss
        this.value = value
    }

    constructor(value: Any?, onDismiss: ZeroArgFunction, label: Int) {
        this.label = label
        this.value = value
        this.onDismiss = onDismiss
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (label) {
            0 -> {
                val composer = p1 as Composer
                // When the low two bits of the flags equal 2 (for example flags 6, binary 110) and
                // the composer can skip, the previous output is kept and the group is skipped.
                if (((p2 as Number).toInt() and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // This replace group holds only the remembered click wrapper, so the
                    // rememberedValue read below belongs to this group's slot.
                    composer.startReplaceGroup(1643525652)
                    val action = value as OneArgFunction
                    // The non-short-circuit or calls changed for both values on every pass, so the
                    // composer records each one even when the first has already changed.
                    val actionChanged = composer.changed(onDismiss) or composer.changed(action)
                    var onClick = composer.rememberedValue()
                    // The click wrapper is cached and rebuilt only when onDismiss or the action
                    // instance changes.
                    if (actionChanged || onClick === Composer.Empty) {
                        onClick = CallbackLambda(onDismiss, 5, action)
                        composer.updateRememberedValue(onClick)
                    }
                    val click = onClick as ZeroArgFunction
                    composer.end(false)
                    // The button is given the remembered wrapper as its click and the shared label
                    // slot from SingleButtonContent.
                    TextButtonHost.show(click, null, false, null, null, null, null, null, null, SingleButtonContent.label, composer, 805306368, 510)
                }
                return Unit
            }
            1 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = Modifier
                    // Builds a row node directly: a start-arranged, top-aligned measure policy,
                    // the compound key hash, the current composition locals and the materialized
                    // modifier are gathered before the node is opened.
                    val rowPolicy = RowMeasurePolicies.rowMeasurePolicy(Arrangement.Start, Alignment.Top, composer, 0)
                    val keyHash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, modifier)
                    val factory = ComposeUiNode.Constructor
                    // The node is created on first composition, while inserting, and reused on
                    // recomposition; the updateNode calls below must run between startReusableNode
                    // and the end(true) at the bottom.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    RuntimeSupport.updateNode(composer, ComposeUiNode.SetMeasurePolicy, rowPolicy)
                    RuntimeSupport.updateNode(composer, ComposeUiNode.SetResolvedCompositionLocals, locals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is applied only on insertion or when it differs from the
                    // remembered value, so an unchanged hash is not written again.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        Updater.applyCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    RuntimeSupport.updateNode(composer, ComposeUiNode.SetModifier, materialized)
                    composer.startReplaceGroup(-1622459279)
                    val dismiss = onDismiss
                    val dismissChanged = composer.changed(dismiss)
                    // Here value is a ZeroArgFunction, not a OneArgFunction as in label 0; it is
                    // used inside the leading button's wrapper and also directly as the trailing
                    // button's click.
                    val action = value as ZeroArgFunction
                    val changed = dismissChanged or composer.changed(action)
                    var onClick = composer.rememberedValue()
                    if (changed || onClick === Composer.Empty) {
                        onClick = CallbackLambda(dismiss, 6, action)
                        composer.updateRememberedValue(onClick)
                    }
                    val click = onClick as ZeroArgFunction
                    composer.end(false)
                    TextButtonHost.show(click, null, false, null, null, null, null, null, null, ButtonRowContents.leadingLabel, composer, 805306368, 510)
                    // The trailing button calls the action directly, so only the leading button
                    // goes through the remembered CallbackLambda that also carries onDismiss.
                    TextButtonHost.show(action, null, false, null, null, null, null, null, null, ButtonRowContents.trailingLabel, composer, 805306368, 510)
                    // Closes the row node opened by startReusableNode, after both buttons have
                    // been emitted into it.
                    composer.end(true)
                }
                return Unit
            }
            2 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // The title slot shows the String held in value and the action slot closes
                    // over onDismiss; each slot lambda is created with its own key.
                    TopAppBarHost.show(ComposableLambdaFactory.create(146195889, TextSlot(value as String, 1), composer), null,
                        ComposableLambdaFactory.create(751970671, ActionSlot(onDismiss, 5), composer), null, 0.0f, null, null, composer, 390, 250)
                }
                return Unit
            }
            3 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // Same bar layout as label 2, but the title slot renders the Account held in
                    // value.
                    TopAppBarHost.show(ComposableLambdaFactory.create(-1567387518, AccountTitleContent(value as Account, 4), composer), null,
                        ComposableLambdaFactory.create(1591635332, ActionSlot(onDismiss, 10), composer), null, 0.0f, null, null, composer, 390, 250)
                }
                return Unit
            }
            4 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // Same bar layout again, with the title slot built from the Pack held in
                    // value.
                    TopAppBarHost.show(ComposableLambdaFactory.create(1383269117, ValueSlot(3, value as Pack), composer), null,
                        ComposableLambdaFactory.create(-2008777601, ActionSlot(onDismiss, 11), composer), null, 0.0f, null, null, composer, 390, 250)
                }
                return Unit
            }
            else -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // Unlike labels 2 to 4, the first slot is the shared errorIcon, the onDismiss
                    // action goes in the third position, and the PollEntry content goes in the
                    // fourth.
                    TopAppBarHost.show(PollScreenSlotsKt.errorIcon, null, ComposableLambdaFactory.create(683854955, ActionSlot(onDismiss, 14), composer),
                        ComposableLambdaFactory.create(-1943792286, ContentSlot(9, value as PollEntry), composer), 0.0f, null, null, composer, 3462,
                        242)
                }
                return Unit
            }
        }
    }
}
