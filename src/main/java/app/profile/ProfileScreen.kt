package app.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.ScreenSlots
import app.model.UniversalStatus

/**
 * A user's profile under a top bar with a refresh icon: the header (name, handle, note, counts,
 * follow and timeline buttons), their posts, and a footer that loads more. [onReply] opens compose with a reply draft, [onOpenThread]
 * takes a status, [onOpenProfile] a user id; [onBack] pops to a route and [onClose] leaves the screen.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(
    viewModel: ProfileViewModel,
    onReply: (Any?) -> Any?,
    onOpenThread: (Any?) -> Any?,
    onOpenProfile: (Any?) -> Any?,
    onNavigate: (String) -> Unit,
    onBack: (String) -> Unit,
    onCompose: () -> Any?,
    onClose: () -> Any?,
) {
    val state = viewModel.uiStateFlow.collectAsState()
    var showLists by remember { mutableStateOf(false) }
    if (showLists) ListsDialog(viewModel) { showLists = false }
    ListsOpener.open = { showLists = true }
    LaunchedEffect(viewModel) { collectProfileEvents(viewModel, { onCompose() }, { onClose() }) }
    val listState = androidx.compose.foundation.lazy.rememberLazyListState()
    // The footer coming into view asks for the next page (loadMore does nothing once exhausted).
    LaunchedEffect(listState, viewModel) {
        androidx.compose.runtime.snapshotFlow { listState.layoutInfo.visibleItemsInfo.any { it.key == "__footer__" } }
            .collect { if (it && state.value.statuses.isNotEmpty()) viewModel.loadMore() }
    }
    // Pull-to-refresh: collectRefreshes starts a refresh when this turns true; it turns false again
    // once the refresh has finished, so the next pull is a change too.
    val refreshing = remember { mutableStateOf(false) }
    LaunchedEffect(viewModel) { collectRefreshes(refreshing, viewModel) }
    LaunchedEffect(state.value.loading) { if (!state.value.loading) refreshing.value = false }
    // The top bar's refresh icon is ScreenSlots kind 6.
    androidx.compose.material3.Scaffold(topBar = {
        androidx.compose.material3.TopAppBar(title = { Text("Profile") }, actions = { ScreenSlots(6, viewModel)(this) })
    }) { padding ->
    androidx.compose.material3.pulltorefresh.PullToRefreshBox(refreshing.value, { refreshing.value = true }, Modifier.padding(padding)) {
    LazyColumn(Modifier.fillMaxSize(), listState) {
        ProfileLazyContent(
            state, state,
            { onOpenThread(it) }, { viewModel.reply(it); onReply(it) }, {}, {}, {},
            viewModel,
        ).invoke(this)
    }
    }
    }
}
