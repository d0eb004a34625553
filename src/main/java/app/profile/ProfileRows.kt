/*
 * Draws the profile screen's rows and its lists dialog from ProfileState. The header and footer
 * read a State handed down by the lazy list, while the dialog collects the view model's flow
 * itself. Every tap goes back to the view model (follow, timeline, flag toggles, list toggles),
 * whose async work later changes the state these rows read. ListsOpener connects the header's
 * Lists button to whichever screen last set it.
 */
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
import app.compose.ComposeButtonContent
import app.model.UniversalStatus
import app.ui.settings.SettingsDispatcher


/** The header's "Lists" button opens the lists dialog through this hook. */
object ListsOpener {
    /**
     * A single shared hook that ProfileScreen overwrites on each composition. Until that happens,
     * a tap on Lists does nothing.
     */
    var open: () -> Unit = {}
}

/**
 * Reads the state once per composition.
 */
@Composable
fun ProfileHeader(
    viewModel: ProfileViewModel,
    headerState: androidx.compose.runtime.State<app.profile.ProfileState>,
    listState: androidx.compose.runtime.State<app.profile.ProfileState>,
) {
    val s = headerState.value
    Column(Modifier.padding(12.dp)) {
        val user = s.user
        if (user == null) {
            // An error takes precedence over the loading text. With no error, it shows "Loading…"
            // while loading and an empty text otherwise.
            Text(s.error ?: if (s.loading) "Loading…" else "")
            // Only the Column is left, so the divider below still draws.
            return@Column
        }
        Text(user.displayName.ifBlank { user.username })
        Text(user.handle())
        if (user.note.isNotBlank()) Text(user.note)
        Text("${user.statusesCount} posts · ${user.followingCount} following · ${user.followersCount} followers")
        s.error?.let { Text(it) }
        // The instance and remote-user buttons depend on profileUrl giving a host, which only a
        // Mastodon handle with a host does. The lists come from listState, and everything else
        // comes from headerState.
        FollowButtonsRow(
            s.isMe,
            followPolicy(s.relationship),
            { viewModel.follow() },
            { viewModel.openTimeline(user) },
            ProfileViewModel.profileUrl(user) != null,
            { viewModel.addInstanceTimeline(user) },
            { viewModel.addRemoteUserTimeline(user) },
            listState.value.availableLists,
            { ListsOpener.open() },
        )
    }
    // Outside the Column, so the divider draws whether or not a user is loaded.
    HorizontalDivider()
}

@Composable
fun StatusItem(
    status: UniversalStatus,
    viewModel: ProfileViewModel,
    onOpen: (UniversalStatus) -> Unit,
    onReply: (UniversalStatus) -> Unit,
    onBoost: (UniversalStatus) -> Unit,
    onFavourite: (UniversalStatus) -> Unit,
    onMore: (UniversalStatus) -> Unit,
    state: androidx.compose.runtime.State<app.profile.ProfileState>,
) {
    // For a boost, the shown status is the boosted original, so reply, boost and favourite act on
    // the original, while tapping the row opens the wrapping status.
    val shown = status.reblog ?: status
    // Edit and delete: SettingsDispatcher cases 0 and 1 on the view model.
    val edit = remember(viewModel) { SettingsDispatcher(1, viewModel, ProfileViewModel::class.java, "edit", "edit(Ljava/lang/Object;)V", 0, 0) }
    // Remembered per view model, so recomposition does not rebuild the dispatchers.
    val delete = remember(viewModel) { SettingsDispatcher(1, viewModel, ProfileViewModel::class.java, "delete", "delete(Ljava/lang/Object;)V", 0, 1) }
    Column(Modifier.clickable { onOpen(status) }.padding(12.dp)) {
        Text(shown.account.displayName.ifBlank { shown.account.handle() })
        Text(shown.text.ifBlank { shown.content })
        androidx.compose.foundation.layout.Row {
            TextButton(onClick = { onReply(shown) }, content = LabelButtonContent.textButtonLabel("Reply"))
            // Kind 0 boosts; any other kind favourites. The label follows the shown status's
            // current flag.
            TextButton(onClick = { viewModel.toggleFlag(0, shown) }, content = LabelButtonContent.textButtonLabel(if (shown.boosted) "Unboost" else "Boost"))
            TextButton(onClick = { viewModel.toggleFlag(1, shown) }, content = LabelButtonContent.textButtonLabel(if (shown.favourited) "Unfavourite" else "Favourite"))
            // Edit and delete appear only on the active account's own profile.
            if (state.value.isMe) {
                TextButton(onClick = { edit(shown) }, content = LabelButtonContent.textButtonLabel("Edit"))
                TextButton(onClick = { delete(shown) }, content = LabelButtonContent.textButtonLabel("Delete"))
            }
        }
    }
    HorizontalDivider()
}

/** "Loading…" while the next page loads; the rest is ComposeButtonContent mode 2 (spinner, "End of posts", "No posts yet"). */
@Composable
fun ProfileFooter(state: androidx.compose.runtime.State<app.profile.ProfileState>) {
    val s = state.value
    // Shown in addition to the ComposeButtonContent below, not instead of it.
    if (s.loadingMore) Text("Loading…", Modifier.padding(12.dp))
    // The State is cast to MutableState, so the caller must pass a mutable one.
    ComposeButtonContent(state as androidx.compose.runtime.MutableState<*>, 2)(Unit)
}

/** The owner's lists, each ticked when the user is in it; a tap adds or removes them. */
@Composable
fun ListsDialog(viewModel: ProfileViewModel, onDismiss: () -> Unit) {
    // Collects the flow itself rather than taking the screen's State.
    val s by viewModel.uiStateFlow.collectAsState()
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss, content = ProfileLabelContent.done) },
        title = { Text("Lists") },
        text = {
            Column {
                for (list in s.availableLists) {
                    androidx.compose.foundation.layout.Row(Modifier.clickable { viewModel.toggleList(list.id) }) {
                        // The row and the checkbox both call toggleList. A list is ticked when its
                        // id is in listMemberships; for example, memberships {"a"} tick only list
                        // a.
                        Checkbox(list.id in s.listMemberships, { viewModel.toggleList(list.id) })
                        Text(list.title, Modifier.padding(12.dp))
                    }
                }
            }
        },
    )
}
