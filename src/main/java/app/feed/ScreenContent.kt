/*
 * Draws one of three screen bodies from a single function object: an account dropdown menu, a
 * search screen or a thread screen, chosen by the kind that the constructor sets. Each constructor
 * packs its arguments into the same seven fields, so what target, extra, flag and message hold
 * depends on kind, and invoke casts them back to match. invoke takes a receiver, a Composer and a
 * changed bit set. The account menu ignores the receiver, while the search and thread bodies use
 * it as the PaddingValues to apply. Each body opens and closes replace groups and layout nodes in
 * matched pairs, and keeps click handlers and list content in the composer's remembered slots so
 * they are rebuilt only when their inputs change.
 */
package app.feed

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.lambda.ComposableLambdaFactory
import app.layout.ScrollComponents
import app.material.DropdownMenuItemHost
import layout.Arrangements
import layout.BoxMeasurePolicies
import layout.ColumnMeasurePolicies
import layout.Paddings
import material.ColorSchemeLocals
import material.Dividers
import material.IconButtons
import material.ProgressIndicators
import material.TextFields
import material.Texts
import material.TypographyLocals
import node.NodeSetters
import runtime.Updater
import ui.ModifierMaterializer
import app.model.Account
import app.model.SearchResults
import app.search.SearchComposables
import app.search.SearchViewModel
import app.thread.ThreadComposables
import app.thread.ThreadContentLambda
import app.thread.ThreadState
import app.thread.ThreadViewModel

/**
 * Acts as a plain three-argument function, and invoke returns Unit in every branch.
 */
class ScreenContent : (Any?, Any?, Any?) -> Any? {
    // Selects which of the three bodies invoke runs: 0 account menu, 1 search, 2 thread.
    val kind: Int
    /**
     * Always an MutableState: the expanded holder for kind 0, the search results for kind 1, and the
     * thread state for kind 2.
     */
    val state: MutableState<*>
    /**
     * Holds the ThreadViewModel for kind 2, the SearchViewModel for kind 1 and the list of Account
     * entries for kind 0.
     */
    val target: Any?
    val callback: Function1<*, *>
    /**
     * In kind 0 each listed account's AccountMenuAction calls this. Kinds 1 and 2 pass it into the
     * remembered list content.
     */
    val itemCallback: Function1<*, *>
    /**
     * Kind 2 stores a callback here, kind 1 the query holder, and kind 0 the current Account,
     * which may be null.
     */
    val extra: Any?
    val flag: Any?
    val message: Any?

    constructor(
        thread: MutableState<ThreadState>,
        viewModel: ThreadViewModel,
        primary: Function1<*, *>,
        secondary: Function1<*, *>,
        tertiary: Function1<*, *>,
        quaternary: Function1<*, *>,
        quinary: Function1<*, *>
    ) {
        // The five callbacks are stored in order in callback, itemCallback, extra, flag and
        // message, and branch 2 hands them to ThreadContentLambda in that same order.
        kind = 2
        this.state = thread
        this.target = viewModel
        this.callback = primary
        this.itemCallback = secondary
        this.extra = tertiary
        this.flag = quaternary
        this.message = quinary
    }

    /**
     * Unlike the thread constructor, extra, flag and message are set here to MutableState holders that
     * branch 1 reads, not to callbacks.
     */
    constructor(
        viewModel: SearchViewModel,
        results: MutableState<SearchResults>,
        callback: Function1<*, *>,
        itemCallback: Function1<*, *>,
        query: MutableState<String>,
        loading: MutableState<Boolean>,
        error: MutableState<String?>
    ) {
        kind = 1
        this.target = viewModel
        this.state = results
        this.callback = callback
        this.itemCallback = itemCallback
        this.extra = query
        this.flag = loading
        this.message = error
    }

    /**
     * In the account menu, callback is the settings action for the current account, flag the
     * add-account action, message the log-out action and itemCallback the per-account selection.
     * expanded is handed to every menu action built in branch 0.
     */
    constructor(
        accounts: ArrayList<*>,
        current: Account?,
        onAccountSettings: Function1<*, *>,
        onAddAccount: Function0<*>,
        onLogOut: Function0<*>,
        onSelectAccount: Function1<*, *>,
        expanded: MutableState<*>
    ) {
        kind = 0
        this.target = accounts
        this.extra = current
        this.callback = onAccountSettings
        this.flag = onAddAccount
        this.message = onLogOut
        this.itemCallback = onSelectAccount
        this.state = expanded
    }

    /**
     * Each branch casts composerArg to Composer and changedArg to Number. Branches 1 and 2 also
     * cast the receiver to PaddingValues, while branch 0 never reads it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                // The body is skipped only when changed and 0x11 equals 16 and composer.skipping is true.
                // With changed = 16 the mask gives 16, so skipping decides; with changed = 17 it gives
                // 17 and the menu is always emitted.
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    // All of the per-account items sit inside this one replace group, which is
                    // closed before the divider's group opens.
                    composer.startReplaceGroup(-1283985619)
                    val accounts = target as ArrayList<*>
                    val empty = Composer.Empty
                    val expanded = state
                    // Each account gets a label lambda and a remembered click action in its own
                    // inner group, and the items are emitted in list order. An empty list emits no
                    // items, but the outer group is still opened and closed.
                    for (item in accounts) {
                        val account = item as Account
                        // Label variant 0 is used for listed accounts, and variants 1 and 2 for
                        // the current account's two items further down.
                        val label = ComposableLambdaFactory.create(-699774013, AccountMenuLabel(account, 0), composer)
                        composer.startReplaceGroup(1978141417)
                        val onAccountClick = itemCallback
                        // The stored action is replaced only when changed reports a change for the
                        // callback or for this account, or when rememberedValue returned Composer.Empty. Otherwise the
                        // action from the previous pass is reused.
                        val changedAny = composer.changed(onAccountClick) or composer.changed(account)
                        var action = composer.rememberedValue()
                        if (changedAny || action === empty) {
                            action = AccountMenuAction(onAccountClick, account, expanded, 0)
                            composer.updateRememberedValue(action)
                        }
                        composer.endReplaceGroup()
                        // The remembered action is cast to a no-argument function and passed as
                        // the item's click handler. The other optional arguments are left at null
                        // or false.
                        DropdownMenuItemHost.render(label, action as () -> Unit, null, null, null, false, null, null, null, composer, 6)
                    }
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-1283963924)
                    // The divider separates the listed accounts from the fixed items. With an
                    // empty list it is skipped, but its replace group is still opened and closed.
                    if (accounts.isNotEmpty()) {
                        Dividers.HorizontalDivider(null, 0.0f, 0L, composer, 0, 7)
                    }
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-1283961902)
                    // With no current account, both the settings item and the log-out item are
                    // left out. The add-account item below is emitted either way.
                    val current = extra as Account?
                    if (current != null) {
                        val label = ComposableLambdaFactory.create(-64783297, AccountMenuLabel(current, 1), composer)
                        composer.startReplaceGroup(-1283957130)
                        val onCurrentClick = callback
                        // This follows the same remember rule as the per-account action, with the
                        // settings callback in place of the selection callback. Because or is used
                        // rather than ||, both changed calls run on every pass.
                        val changedAny = composer.changed(onCurrentClick) or composer.changed(current)
                        var action = composer.rememberedValue()
                        if (changedAny || action === empty) {
                            action = AccountMenuAction(onCurrentClick, current, expanded, 1)
                            composer.updateRememberedValue(action)
                        }
                        composer.endReplaceGroup()
                        DropdownMenuItemHost.render(label, action as () -> Unit, null, null, null, false, null, null, null, composer, 6)
                    }
                    composer.endReplaceGroup()
                    // The add-account item uses a fixed label rather than an AccountMenuLabel. Its
                    // action is keyed only on the flag callback, because MenuAction takes no
                    // account.
                    val fixedLabel = MenuComposables.addAccountLabel
                    composer.startReplaceGroup(-1283951004)
                    val onFirstAction = flag as Function0<*>
                    val changedFirst = composer.changed(onFirstAction)
                    var firstAction = composer.rememberedValue()
                    if (changedFirst || firstAction === empty) {
                        firstAction = MenuAction(onFirstAction, expanded, 0)
                        composer.updateRememberedValue(firstAction)
                    }
                    composer.endReplaceGroup()
                    DropdownMenuItemHost.render(fixedLabel, firstAction as () -> Unit, null, null, null, false, null, null, null, composer, 6)
                    // The last item appears only when there is a current account. It pairs label
                    // variant 2 with the message callback through MenuAction index 1.
                    if (current != null) {
                        val label = ComposableLambdaFactory.create(-178393792, AccountMenuLabel(current, 2), composer)
                        composer.startReplaceGroup(-1283944160)
                        val onSecondAction = message as Function0<*>
                        val changedSecond = composer.changed(onSecondAction)
                        var secondAction = composer.rememberedValue()
                        if (changedSecond || secondAction === empty) {
                            secondAction = MenuAction(onSecondAction, expanded, 1)
                            composer.updateRememberedValue(secondAction)
                        }
                        composer.endReplaceGroup()
                        DropdownMenuItemHost.render(label, secondAction as () -> Unit, null, null, null, false, null, null, null, composer, 6)
                    }
                } else {
                    // When skipping, the whole menu body is left as it was on the previous pass.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                // The receiver is the padding supplied by the caller. It is applied to the outer
                // column before the further 16f padding call.
                val padding = receiver as PaddingValues
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                // When the caller left changed and 6 at zero, those bits are filled from
                // changed(padding): 4 if it reports a change, else 2. The body is skipped only when the
                // result and 0x13 equals 18 and skipping is true. Example: changed = 16 with changed(padding) false
                // gives 18, which can skip; with it true it gives 20, which masks to 16, so the
                // body runs.
                if ((((if ((changed and 6) == 0) changed or (if (composer.changed(padding)) 4 else 2) else changed) and 0x13) == 18) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val fill = Modifier.fillMaxSize()
                    val modifier = Paddings.padding(
                        Paddings.padding(fill, padding), 16f, 0.0f, 2
                    )
                    // The same 8f value spaces the column's children and is passed as one of the
                    // text field's padding values.
                    val spacing = 8f
                    val column = ColumnMeasurePolicies.columnMeasurePolicy(Arrangements.spacedBy(spacing), Alignment.Start, composer, 6)
                    val hash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalMap
                    val materialized = ModifierMaterializer.materialize(composer, modifier)
                    // The factory and the setters fetched below are reused for the nested box node
                    // in the loading case.
                    val factory = NodeSetters.Constructor
                    // This node sequence recurs for every layout node in this file and is closed
                    // by endNode: startReusableNode, then createNode or useNode depending on composer.inserting, then the setters. The
                    // hash setter runs only when composer.inserting is true or rememberedValue no longer returns hash.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeSetters.SetMeasurePolicy
                    Updater.set(composer, setMeasurePolicy, column)
                    val setLocals = NodeSetters.SetResolvedCompositionLocals
                    Updater.set(composer, setLocals, locals)
                    val setHash = NodeSetters.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != hash) {
                        Updater.applyCompositeKeyHash(hash, composer, hash, setHash)
                    }
                    val setModifier = NodeSetters.SetModifier
                    Updater.set(composer, setModifier, materialized)
                    // Reading query.value during composition ties this body to the query state, so
                    // a new query makes the body run again.
                    val query = extra as MutableState<*>
                    val text = query.value as String
                    composer.startReplaceGroup(2040481659)
                    val viewModel = target as SearchViewModel
                    // The viewModel is checked with changedInstance rather than changed. onQuery is rebound to
                    // onQueryChanged only when changedInstance reports a change or the slot holds Composer.Empty.
                    val changedViewModel = composer.changedInstance(viewModel)
                    var onQuery = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (changedViewModel || onQuery === empty) {
                        onQuery = viewModel::onQueryChanged
                        composer.updateRememberedValue(onQuery)
                    }
                    composer.endReplaceGroup()
                    val fieldModifier = Paddings.padding(
                        Modifier.fillMaxWidth(), 0.0f, spacing, 0.0f, 0.0f, 13
                    )
                    // The field only displays the query state and sends each edit to onQuery. The
                    // text shown changes only through the query holder.
                    TextFields.TextField(
                        text, onQuery as (String) -> Unit, fieldModifier, false, false, null, SearchComposables.fieldLabel,
                        null, null, null, null, null, null, false, null, null, null, true, 0, 0, null, null, null,
                        composer, 1573248, 12582912, 0, 8257464
                    )
                    // The content area below is chosen in a fixed order: spinner, error,
                    // short-query hint, no-matches text, then the list. For example, with loading
                    // false, no error, query "a" and three stored results, the hint is shown and
                    // the results are not.
                    val loading = (flag as MutableState<*>).value as Boolean
                    val results = state
                    // The spinner replaces the content only while results are empty. When results
                    // are present, loading falls through to the later checks, so the existing
                    // results can stay visible.
                    if (loading && (results.value as SearchResults).isEmpty()) {
                        composer.startReplaceGroup(2040490781)
                        // The box is built from the plain fill modifier, without the column's
                        // padding, and centers the spinner.
                        val box = BoxMeasurePolicies.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                        val boxHash = composer.compoundKeyHash
                        val boxLocals = composer.currentCompositionLocalMap
                        val boxModifier = ModifierMaterializer.materialize(composer, fill)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        Updater.set(composer, setMeasurePolicy, box)
                        Updater.set(composer, setLocals, boxLocals)
                        if (composer.inserting || composer.rememberedValue() != boxHash) {
                            Updater.applyCompositeKeyHash(boxHash, composer, boxHash, setHash)
                        }
                        Updater.set(composer, setModifier, boxModifier)
                        ProgressIndicators.CircularProgressIndicator(null, 0L, 0.0f, 0L, 0, composer, 0, 31)
                        composer.endNode()
                        // endNode closes the box node, and endReplaceGroup closes the group opened with startReplaceGroup
                        // above it.
                        composer.endReplaceGroup()
                    } else {
                        val error = message as MutableState<*>
                        // An error message is shown only while results are empty. With stored
                        // results it is ignored, and the later checks decide what appears.
                        if ((error.value as String?) != null && (results.value as SearchResults).isEmpty()) {
                            composer.startReplaceGroup(2040497467)
                            val errorText = error.value as String?
                            val shown = errorText ?: ""
                            Texts.Text(
                                shown, null, (composer.consume(ColorSchemeLocals.LocalColorScheme) as ColorScheme).error, 0L, null, null, null, 0L, null, null,
                                0L, 0, false, 0, 0, null, (composer.consume(TypographyLocals.LocalTypography) as Typography).bodyLarge, composer, 0, 0, 65530
                            )
                            composer.endReplaceGroup()
                        } else if ((query.value as String).length < 2) {
                            // Queries shorter than two characters show the hint. This check comes
                            // before the empty-results case, so a one-letter query never shows "No
                            // matches.".
                            composer.startReplaceGroup(-1168866931)
                            val style = (composer.consume(TypographyLocals.LocalTypography) as Typography).bodyLarge
                            Texts.Text(
                                "Enter at least 2 characters.", null, (composer.consume(ColorSchemeLocals.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L, null,
                                null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 6, 0, 65530
                            )
                            composer.endReplaceGroup()
                        } else if ((results.value as SearchResults).isEmpty()) {
                            // Reached only with a query of at least two characters and no spinner.
                            // The error is null here, because an error with empty results was
                            // handled above.
                            composer.startReplaceGroup(-1168622434)
                            val style = (composer.consume(TypographyLocals.LocalTypography) as Typography).bodyLarge
                            Texts.Text(
                                "No matches.", null, (composer.consume(ColorSchemeLocals.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L, null, null, null, 0L,
                                null, null, 0L, 0, false, 0, 0, null, style, composer, 6, 0, 65530
                            )
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(2040520527)
                            composer.startReplaceGroup(2040521612)
                            // The keys are the results holder, the view model and both callbacks.
                            // Chaining with or rather than || makes every changed call run on each
                            // pass, so each key is recorded every time.
                            val changedResults = composer.changed(results) or composer.changedInstance(viewModel)
                            val changedCallback = changedResults or composer.changed(callback)
                            val changedAny = changedCallback or composer.changed(itemCallback)
                            var content = composer.rememberedValue()
                            if (changedAny || content === empty) {
                                content = SearchResultsContent(results, viewModel, callback, itemCallback)
                                composer.updateRememberedValue(content)
                            }
                            composer.endReplaceGroup()
                            // The list gets the unpadded fill modifier, because the padding is
                            // already on the enclosing column.
                            ScrollComponents.lazyColumn(fill, null, null, false, null, null, null, false, content as (Any?) -> Unit, composer, 6, 254)
                            composer.endReplaceGroup()
                        }
                    }
                    // Closes the outer column node opened before the text field. Each inner branch
                    // has already closed its own groups by this point.
                    composer.endNode()
                }
            }
            else -> {
                val padding = receiver as PaddingValues
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                // This is the same skip test as in the search body: the padding's change bits are
                // filled in when the caller left them at zero, and the body is skipped only when
                // the masked value is 18 and the composer is skipping.
                if ((((if ((changed and 6) == 0) changed or (if (composer.changed(padding)) 4 else 2) else changed) and 0x13) == 18) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val thread = state
                    // Four cases are tested in order: loading with no target shows a spinner, an
                    // error with no target shows a retry panel, no target otherwise shows a fixed
                    // message, and any target shows the list. For example, loading true with a
                    // target set falls through to the list, even if an error is also set.
                    val loading = (thread.value as ThreadState).loading
                    val center = Alignment.Center
                    if (loading && (thread.value as ThreadState).target == null) {
                        composer.startReplaceGroup(-1809288978)
                        // Unlike the search body, the padding receiver is applied separately in
                        // each case, and each case fills the screen.
                        val modifier = Paddings.padding(
                            Modifier.fillMaxSize(), padding
                        )
                        val box = BoxMeasurePolicies.maybeCachedBoxMeasurePolicy(center, false)
                        val hash = composer.compoundKeyHash
                        val locals = composer.currentCompositionLocalMap
                        val materialized = ModifierMaterializer.materialize(composer, modifier)
                        val factory = NodeSetters.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        Updater.set(composer, NodeSetters.SetMeasurePolicy, box)
                        Updater.set(composer, NodeSetters.SetResolvedCompositionLocals, locals)
                        val setHash = NodeSetters.SetCompositeKeyHash
                        if (composer.inserting || composer.rememberedValue() != hash) {
                            Updater.applyCompositeKeyHash(hash, composer, hash, setHash)
                        }
                        Updater.set(composer, NodeSetters.SetModifier, materialized)
                        ProgressIndicators.CircularProgressIndicator(null, 0L, 0.0f, 0L, 0, composer, 0, 31)
                        composer.endNode()
                        composer.endReplaceGroup()
                    } else {
                        val error = (thread.value as ThreadState).error
                        val empty = Composer.Empty
                        val viewModel = target as ThreadViewModel
                        if (error != null && (thread.value as ThreadState).target == null) {
                            composer.startReplaceGroup(-1809007901)
                            val modifier = Paddings.padding(
                                Paddings.padding(Modifier.fillMaxSize(), padding),
                                16f
                            )
                            // The error panel centers its children horizontally and spaces them 8f
                            // apart, inside the padding receiver plus a further 16f.
                            val column = ColumnMeasurePolicies.columnMeasurePolicy(Arrangements.spacedBy(8f), Alignment.CenterHorizontally, composer, 54)
                            val hash = composer.compoundKeyHash
                            val locals = composer.currentCompositionLocalMap
                            val materialized = ModifierMaterializer.materialize(composer, modifier)
                            val factory = NodeSetters.Constructor
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(factory)
                            } else {
                                composer.useNode()
                            }
                            Updater.set(composer, NodeSetters.SetMeasurePolicy, column)
                            Updater.set(composer, NodeSetters.SetResolvedCompositionLocals, locals)
                            val setHash = NodeSetters.SetCompositeKeyHash
                            if (composer.inserting || composer.rememberedValue() != hash) {
                                Updater.applyCompositeKeyHash(hash, composer, hash, setHash)
                            }
                            Updater.set(composer, NodeSetters.SetModifier, materialized)
                            val typography = TypographyLocals.LocalTypography
                            val titleStyle = (composer.consume(typography) as Typography).titleLarge
                            Texts.Text(
                                "Could not load thread", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                                false, 0, 0, null, titleStyle, composer, 6, 0, 65534
                            )
                            // The error is read again from the current state instead of reusing
                            // the earlier value, and a null falls back to an empty string.
                            val errorText = (thread.value as ThreadState).error
                            val shown = errorText ?: ""
                            Texts.Text(
                                shown, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                (composer.consume(typography) as Typography).bodyLarge, composer, 0, 0, 65534
                            )
                            composer.startReplaceGroup(1784588148)
                            val changedViewModel = composer.changedInstance(viewModel)
                            var onRefresh = composer.rememberedValue()
                            if (changedViewModel || onRefresh === empty) {
                                // The retry button calls refresh on the same view model. The
                                // binding is rebuilt only when changedInstance reports a change or the slot
                                // holds Composer.Empty.
                                onRefresh = viewModel::refresh
                                composer.updateRememberedValue(onRefresh)
                            }
                            composer.endReplaceGroup()
                            // The button's content comes from ThreadComposables.buttonContent, and
                            // a click runs the remembered refresh binding.
                            IconButtons.IconButton(onRefresh as () -> Unit, null, false, null, null, ThreadComposables.buttonContent, composer, 196608, 30)
                            // Closes the column node first, then the replace group that encloses
                            // it.
                            composer.endNode()
                            composer.endReplaceGroup()
                        } else if ((thread.value as ThreadState).target == null) {
                            // Reached with no target, not loading and no error.
                            composer.startReplaceGroup(-1808322739)
                            val modifier = Paddings.padding(
                                Modifier.fillMaxSize(), padding
                            )
                            val box = BoxMeasurePolicies.maybeCachedBoxMeasurePolicy(center, false)
                            val hash = composer.compoundKeyHash
                            val locals = composer.currentCompositionLocalMap
                            val materialized = ModifierMaterializer.materialize(composer, modifier)
                            val factory = NodeSetters.Constructor
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(factory)
                            } else {
                                composer.useNode()
                            }
                            Updater.set(composer, NodeSetters.SetMeasurePolicy, box)
                            Updater.set(composer, NodeSetters.SetResolvedCompositionLocals, locals)
                            val setHash = NodeSetters.SetCompositeKeyHash
                            if (composer.inserting || composer.rememberedValue() != hash) {
                                Updater.applyCompositeKeyHash(hash, composer, hash, setHash)
                            }
                            Updater.set(composer, NodeSetters.SetModifier, materialized)
                            // This text gets no style argument, unlike the error panel's texts.
                            Texts.Text(
                                "Thread not available", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                                false, 0, 0, null, null, composer, 6, 0, 131070
                            )
                            composer.endNode()
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(-1808007314)
                            val modifier = Paddings.padding(
                                Modifier.fillMaxSize(), padding
                            )
                            composer.startReplaceGroup(634417705)
                            // All seven inputs are keys, and or evaluates every changed call on
                            // each pass. A change to any one callback rebuilds
                            // ThreadContentLambda.
                            val changedAny = composer.changed(thread) or composer.changedInstance(viewModel) or composer.changed(callback) or
                                composer.changed(itemCallback) or composer.changed(extra) or composer.changed(flag) or composer.changed(message)
                            var content = composer.rememberedValue()
                            if (changedAny || content === empty) {
                                // The last three callbacks are cast back to one-argument
                                // functions, which matches what the thread constructor stored in
                                // extra, flag and message.
                                val threadContent = ThreadContentLambda(
                                    thread, viewModel, callback, itemCallback,
                                    extra as Function1<*, *>, flag as Function1<*, *>, message as Function1<*, *>
                                )
                                composer.updateRememberedValue(threadContent)
                                content = threadContent
                            }
                            composer.endReplaceGroup()
                            // The list gets the padded fill modifier directly, because no
                            // enclosing node applies the padding in this case.
                            ScrollComponents.lazyColumn(modifier, null, null, false, null, null, null, false, content as (Any?) -> Unit, composer, 0, 254)
                            composer.endReplaceGroup()
                        }
                    }
                }
            }
        }
        // Every branch ends here, and the result carries no value.
        return Unit
    }
}
