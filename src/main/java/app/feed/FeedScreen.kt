/*
 * Renders the home screen from the view model's flows: tabs, notifications, per-tab states,
 * filters, accounts, the active account and muted tabs, all read as Compose state and handed to
 * the tab row, the pager content and three dialogs. Stored composable lambdas are drawn through
 * Slot and LabelSlot. FeedScreen holds the state flags that show each dialog, and each dialog sets
 * its own flag back when it closes. One-shot work from the view model comes in through
 * RefreshEventCollector, which shares pendingTab with an effect that scrolls the pager once the
 * tab that key names is in the list.
 */
package app.feed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.RowScope
import app.model.Account
import app.model.NotificationsTimeline
import app.model.TimelineFilter
import app.model.TimelineType
import app.model.UserListInfo
import app.template.ComposeLambda
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.semantics
import app.ui.settings.DispatchLambda


/** Draws one of the app's stored composable lambdas (labels and icons of MenuLambdas). */
@Composable
@Suppress("UNCHECKED_CAST")
internal fun Slot(lambda: Any) {
    // The stored object's declared type does not match this call shape, so lowered does the cast;
    // 0 is passed as the changed flags, so the lambda treats none of its inputs as known to be
    // unchanged.
    lowered<(Composer, Int) -> Any?>(lambda)(currentComposer, 0)
}

/** Draws a stored button label (ButtonLabels) inside its button's row. */
@Composable
@Suppress("UNCHECKED_CAST")
internal fun RowScope.LabelSlot(lambda: Any) {
    // The RowScope receiver goes in as the first argument because button labels are drawn inside
    // the button's row.
    lowered<(RowScope, Composer, Int) -> Any?>(lambda)(this, currentComposer, 0)
}

/**
 * The home screen (route "home"): top bar with the account switcher ("FastSM" and the active
 * account), refresh and the overflow menu, the row of timeline tabs, the pager of tabs
 * (PagerPaddingContent) and the compose button. Parameters in the order SocialNavGraph's FeedRoute
 * passes them: [onReply] prepares a reply and opens compose, [onOpenThread] takes a status,
 * [onOpenProfile] a user id, [onCompose], [onAddAccount], [onSearch], [onSettings] open those
 * routes, [onAccountSettings] takes an account id.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeedScreen(
    viewModel: TimelineViewModel,
    onReply: (Any?) -> Any?,
    onOpenThread: (Any?) -> Unit,
    onOpenProfile: (Any?) -> Unit,
    onNavigate: (String) -> Unit,
    onBack: (String) -> Unit,
    onCompose: () -> Any?,
    onAddAccount: () -> Any?,
    onSearch: () -> Any?,
    onSettings: () -> Any?,
    onAccountSettings: (Any?) -> Unit,
) {
    // These four stay State objects, not delegated values, because PagerPaddingContent receives
    // the State itself and reads it there.
    val tabs = viewModel.tabs.collectAsState()
    val notifications = viewModel.notifications.collectAsState()
    val states = viewModel.timelineStates.collectAsState()
    val filters = viewModel.filtersState.collectAsState()
    val accounts by viewModel.accounts.collectAsState()
    val accountId by viewModel.accountId.collectAsState()
    // current is null while no account is active or no account matches the id.
    val current = accounts.firstOrNull { it.id == accountId }
    // The remember key gives a new state when current changes, and the assignment on each
    // composition keeps the value in step. An empty id makes the pages hold back their first load
    // until the account is known.
    val ownId = remember(current) { mutableStateOf(current?.userId ?: "") }
    ownId.value = current?.userId ?: ""
    // The page count is read through this lambda, so the pager follows the size of the tab list.
    val pagerState = rememberPagerState { tabs.value.size }
    val scope = rememberCoroutineScope()
    // The pager stays on a tab that exists when the list of tabs shrinks.
    val tabItems = remember { mutableStateOf<List<Any?>>(emptyList()) }
    // tabItems mirrors the tab list for trimOverflow, and the effect reruns only when the number
    // of tabs changes.
    tabItems.value = tabs.value
    LaunchedEffect(tabs.value.size) { trimOverflow(pagerState, tabItems) }
    // A prepared quote or edit opens compose; an added tab is selected once it is in the list.
    val pendingTab = remember { mutableStateOf<Any?>(null) }
    // Keyed on the view model, so one collector runs per view model and is cancelled when the
    // screen leaves composition.
    LaunchedEffect(viewModel) { RefreshEventCollector(viewModel, pagerState, { onCompose() }, pendingTab).run() }
    // Reruns when either the pending key or the tab list changes. Example: with tabs [home, local]
    // and a key for a tab not yet saved, indexOfFirst gives -1 and nothing happens; once the list
    // grows to three with that tab last, the key is cleared and the pager scrolls to page 2.
    LaunchedEffect(pendingTab.value, tabs.value) {
        val index = tabs.value.indexOfFirst { it.key == pendingTab.value }
        if (index >= 0) {
            pendingTab.value = null
            pagerState.scrollToPage(index)
        }
    }
    // The account whose log-out confirmation is showing; null hides the dialog.
    var logOutOf by remember { mutableStateOf<Account?>(null) }
    val mutedTabs by viewModel.mutedTabs.collectAsState()
    val showFilter = remember { mutableStateOf(false) }
    val showAddTimeline = remember { mutableStateOf(false) }
    // getOrNull skips the dialog if the current page is past the end of the list, and a tab with
    // no stored filter starts from the empty filter.
    if (showFilter.value) tabs.value.getOrNull(pagerState.currentPage)?.let { FilterDialog(viewModel, it, filters.value[it.key] ?: TimelineFilter.EMPTY, showFilter) }
    if (showAddTimeline.value) AddTimelineDialog(viewModel, showAddTimeline)
    Scaffold(
        topBar = {
            Column {
                // Refresh acts on the tab of the current page and does nothing when there are no
                // tabs.
                TopAppBar(
                    title = { AccountSwitcher(current, accounts, viewModel, onAccountSettings, onAddAccount) { logOutOf = it } },
                    actions = {
                        IconButton(onClick = {
                            tabs.value.getOrNull(pagerState.currentPage)?.let { viewModel.timelineAction(it, DispatchCall.REFRESH) }
                        }) { Slot(MenuLambdas.refreshLambda) }
                        OverflowMenu(onSearch, onSettings, { showFilter.value = true }, { showAddTimeline.value = true })
                    },
                )
                if (tabs.value.isNotEmpty()) {
                    // The index is clamped because the pager can still sit past a list that just
                    // shrank: page 4 with three tabs selects index 2.
                    ScrollableTabRow(selectedTabIndex = pagerState.currentPage.coerceAtMost(tabs.value.size - 1)) {
                        tabs.value.forEachIndexed { index, type ->
                            val selectTab: (Any?) -> Any? = DispatchLambda(scope, 6, pagerState)
                            // mutedTabs holds tab keys, so muting follows the key, not the tab's
                            // position.
                            val muted = type.key in mutedTabs
                            // Spoken as "<label> tab, muted, selected"; its actions mute the tab's sounds and remove a saved tab.
                            val actions = arrayListOf(CustomAccessibilityAction(if (muted) "Unmute sounds" else "Mute sounds") {
                                // The mute toggle goes through the view model's dispatch lambda
                                // with this tab; returning true reports the action as handled.
                                app.lambda.DispatchLambda(10, viewModel).invoke(type); true
                            })
                            // Offered only from the third tab on and only with an active account,
                            // so the first two tabs cannot be removed this way.
                            if (index >= 2 && accountId != null) actions.add(CustomAccessibilityAction("Remove tab") { viewModel.toggleTab(accountId!!, type); true })
                            // TabSemanticsAction gets the same actions, mute flag, selection and
                            // select lambda that the visible tab uses.
                            Tab(
                                selected = index == pagerState.currentPage,
                                onClick = { selectTab(index) },
                                text = { Text(type.label + if (muted) ", muted" else "") },
                                modifier = Modifier.semantics { TabSemanticsAction(actions, type, muted, index == pagerState.currentPage, selectTab, index)(this) },
                            )
                        }
                    }
                }
            }
        },
        floatingActionButton = { FloatingActionButton(onClick = { onCompose() }) { Slot(MenuLambdas.composePostLambda) } },
    ) { padding ->
        PagerPaddingContent(
            pagerState,
            viewModel,
            { onOpenThread(it) },
            { onReply(it) },
            { onOpenProfile(it.account.id) },
            {},
            {},
            tabs,
            notifications,
            ownId,
            states,
            filters,
        )(padding)
    }
    // Log-out runs only from the confirm button, after the dialog has been cleared.
    logOutOf?.let { account ->
        AlertDialog(
            onDismissRequest = { logOutOf = null },
            title = { Slot(MenuLambdas.logOutLambda) },
            text = { AccountTitleContent(account, 3)() },
            confirmButton = {
                TextButton(onClick = { logOutOf = null; viewModel.logOut(account.id) }) { LabelSlot(MenuLambdas.logOutLabelLambda) }
            },
            dismissButton = {
                TextButton(onClick = { logOutOf = null }) { LabelSlot(MenuLambdas.cancelLabelLambda) }
            },
        )
    }
}

/** "FastSM" over the active account; a tap opens the accounts menu, whose entries ScreenContent kind 0 draws. */
@Composable
private fun AccountSwitcher(
    current: Account?,
    accounts: List<Account>,
    viewModel: TimelineViewModel,
    onAccountSettings: (Any?) -> Unit,
    onAddAccount: () -> Any?,
    onLogOut: (Account) -> Unit,
) {
    // A MutableState object rather than a delegate, because ScreenContent receives it and its
    // entries set it back to false.
    val expanded = remember { mutableStateOf(false) }
    Box {
        Column(Modifier.clickable { expanded.value = true }.testTag("account-switcher")) {
            Slot(MenuLambdas.fastSmLambda)
            if (current != null) Text(current.handle)
        }
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            // The accounts are copied into an ArrayList for ScreenContent, and its callbacks
            // unwrap an Account to its id. The log-out entry ignores its argument, uses current,
            // and does nothing when there is no active account.
            lowered<(Any?, Composer, Int) -> Any?>(ScreenContent(
                ArrayList(accounts), current, { a: Any? -> onAccountSettings((a as Account).id) }, onAddAccount,
                { current?.let(onLogOut) }, { a: Any? -> viewModel.selectAccount((a as Account).id) }, expanded,
            ))(this, currentComposer, 0)
        }
    }
}

/** The "More" menu: Filter this tab, Search, Add timeline, Settings. */
@Composable
private fun OverflowMenu(onSearch: () -> Any?, onSettings: () -> Any?, onFilter: () -> Unit, onAddTimeline: () -> Unit) {
    // Each entry closes the menu before it runs its action.
    var expanded by remember { mutableStateOf(false) }
    Box {
        IconButton(onClick = { expanded = true }) { Slot(MenuLambdas.moreLambda) }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            DropdownMenuItem(text = { Slot(MenuLambdas.filterTabLambda) }, onClick = { expanded = false; onFilter() })
            DropdownMenuItem(text = { Slot(MenuLambdas.searchLambda) }, onClick = { expanded = false; onSearch() })
            DropdownMenuItem(text = { Slot(MenuLambdas.addTimelineButtonLambda) }, onClick = { expanded = false; onAddTimeline() })
            DropdownMenuItem(text = { Slot(MenuLambdas.settingsLambda) }, onClick = { expanded = false; onSettings() })
        }
    }
}

/**
 * "Filter timeline" for [type]: search text and four flags. Apply stores the filter for the tab
 * (ClientComposable variant 0 → ApplyFilterAction → ComposeLambda case 6, which also closes the dialog), Clear removes it
 * (case 6 with no filter), Cancel closes.
 */
@Composable
private fun FilterDialog(viewModel: TimelineViewModel, type: TimelineType, current: TimelineFilter, show: MutableState<Boolean>) {
    // The fields take their first values from the stored filter. The dialog leaves composition
    // when it closes, so opening it again reads the stored filter afresh.
    val text = remember { mutableStateOf(current.query) }
    val hideBoosts = remember { mutableStateOf(current.hideBoosts) }
    val hideReplies = remember { mutableStateOf(current.hideReplies) }
    val hideOwn = remember { mutableStateOf(current.hideOwn) }
    val mediaOnly = remember { mutableStateOf(current.mediaOnly) }
    // Apply is ClientComposable variant 0: its TextButton builds the ApplyFilterAction from these states.
    val apply = remember(type) { ClientComposable(app.function.OneArgFunction { ComposeLambda(viewModel, type, show, 6).invoke(it) }, text, hideBoosts, hideReplies, hideOwn, mediaOnly) }
    AlertDialog(
        onDismissRequest = { show.value = false },
        title = { Slot(FilterDialogLambdas.filterTimelineLambda) },
        text = {
            Column {
                // The search field writes straight into the state that Apply reads.
                OutlinedTextField(text.value, { text.value = it }, label = { Slot(FilterDialogLambdas.searchTextLambda) }, singleLine = true)
                FlagRow("Hide boosts", hideBoosts)
                FlagRow("Hide replies", hideReplies)
                FlagRow("Hide my posts", hideOwn)
                FlagRow("Media only", mediaOnly)
            }
        },
        confirmButton = { Slot(apply) },
        dismissButton = {
            Row {
                // Clear sends the empty filter down the same path as Apply.
                TextButton(onClick = { ComposeLambda(viewModel, type, show, 6).invoke(TimelineFilter.EMPTY) }) { LabelSlot(FilterDialogLambdas.clearLabelLambda) }
                TextButton(onClick = { show.value = false }) { LabelSlot(FilterDialogLambdas.cancelLabelLambda) }
            }
        },
    )
}

@Composable
private fun FlagRow(label: String, state: MutableState<Boolean>) {
    // The whole row toggles the flag, not only the checkbox.
    Row(Modifier.fillMaxWidth().clickable { state.value = !state.value }, verticalAlignment = Alignment.CenterVertically) {
        Checkbox(state.value, { state.value = it })
        Text(label)
    }
}

/**
 * "Add timeline": the kinds and their inputs (FeedTabsScreen); Add validates them (SourceResolver,
 * whose error shows under the inputs) and saves the tab (ToggleTabJob), then the pager
 * moves to it. The user's lists load when the "List" kind is picked.
 */
@Composable
private fun AddTimelineDialog(viewModel: TimelineViewModel, show: MutableState<Boolean>) {
    // The first FeedTab entry is the preselected kind.
    val kind = remember { mutableStateOf(FeedTab.entries.first()) }
    val error = remember { mutableStateOf<String?>(null) }
    // null means the lists have not been loaded yet.
    val lists = remember { mutableStateOf<List<UserListInfo>?>(null) }
    val loading = remember { mutableStateOf(false) }
    val listId = remember { mutableStateOf("") }
    val hashtag = remember { mutableStateOf("") }
    val instance = remember { mutableStateOf("") }
    val localOnly = remember { mutableStateOf(false) }
    val handle = remember { mutableStateOf("") }
    // Picking "List" loads the user's lists once (LoadListsLambda, fetching through fetchLists).
    LaunchedEffect(kind.value) {
        // Reruns on every change of kind. lowered casts the stored block and each state to the
        // types LoadListsLambda and its block expect.
        lowered<suspend (kotlinx.coroutines.CoroutineScope) -> Any?>(
            LoadListsLambda(lowered(kind), lowered(lists), lowered(loading), ListsFetcher(viewModel), null),
        )(this)
    }
    // Built once; it holds the state objects, so it always shows their current values.
    val body = remember { FeedTabsScreen(kind, error, lists, loading, listId, hashtag, instance, localOnly, handle) }
    AlertDialog(
        onDismissRequest = { show.value = false },
        title = { Slot(TabLambdas.addTimelineLambda) },
        text = { body.invoke(currentComposer, 0) },
        confirmButton = {
            TextButton(onClick = {
                val type = SourceResolver(kind, lists, listId, error, hashtag, instance, localOnly, handle).invoke()
                val accountId = viewModel.accountId.value
                if (type != null && accountId != null) {
                    // The dialog closes and the tab is saved only when the inputs resolve to a
                    // type and an account is active; otherwise it stays open, showing the
                    // resolver's error.
                    show.value = false
                    viewModel.toggleTab(accountId, type)
                }
            }) { LabelSlot(TabLambdas.addLabelLambda) }
        },
        dismissButton = { TextButton(onClick = { show.value = false }) { LabelSlot(TabLambdas.cancelLabelLambda) } },
    )
}
