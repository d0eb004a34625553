/*
 * Draws one of ten small screen pieces as a composable slot, where kind picks the piece and
 * content is cast to that piece's model. The pieces are a date picker, a visibility label with a
 * drop-down icon, account headers, a poll button label, list footers, refresh buttons and a padded
 * content list. scope is read only by kind 8, which expects the PaddingValues that a surrounding
 * layout passes in. Footers get an error only when the list already has items. Refresh buttons and
 * the list content are remembered per model, so the same instance is reused across recompositions.
 */
package app.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.feed.NotificationsPageState
import app.feed.StatusPageState
import app.list.ContentList
import app.model.Account
import app.model.PollSpec
import app.model.UniversalUser
import app.model.Visibility
import app.profile.ProfileSlots
import app.profile.ProfileViewModel
import app.thread.ThreadSlots
import app.thread.ThreadViewModel
import app.ui.ListFooter
import app.ui.dropDownIcon

@OptIn(ExperimentalMaterial3Api::class)
class ScreenSlots(
    val kind: Int,
    val content: Any?,
) : @Composable (Any?) -> Unit {

    @Composable
    override fun invoke(scope: Any?) {
        // Any kind not listed, including values above 8, falls to the last branch and needs a
        // ThreadViewModel.
        when (kind) {
            0 -> {
                // showModeToggle false hides the switch between calendar and text input.
                DatePicker(state = content as DatePickerState, showModeToggle = false)
            }
            1 -> {
                Text(text = (content as Visibility).label)
                // A null description marks the icon as decorative next to the label text.
                Icon(imageVector = dropDownIcon(), contentDescription = null)
            }
            2 -> {
                Column(modifier = Modifier.fillMaxWidth()) {
                    val account = content as UniversalUser
                    Text(text = account.displayName, style = MaterialTheme.typography.labelLarge)
                    Text(
                        text = "@" + account.username,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
            }
            3 -> {
                // A null PollSpec means no poll has been attached yet, so the button offers to add
                // one.
                Text(text = if ((content as PollSpec?) == null) "Add poll" else "Update poll")
            }
            4 -> {
                val page = content as NotificationsPageState
                ListFooter(
                    page.loading,
                    page.loadingMore,
                    if (page.notifications.isNotEmpty()) page.error else null,
                )
            }
            5 -> {
                val page = content as StatusPageState
                // This uses the same rule as kind 4: with no statuses, the footer gets null in
                // place of the error.
                ListFooter(
                    page.loading,
                    page.loadingMore,
                    if (page.statuses.isNotEmpty()) page.error else null,
                )
            }
            6 -> {
                val viewModel = content as ProfileViewModel
                IconButton(
                    onClick = remember(viewModel) { viewModel::refresh },
                    content = ProfileSlots.refreshIcon,
                )
            }
            7 -> {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    val user = content as Account
                    Text(text = user.displayName, style = MaterialTheme.typography.titleLarge)
                    Text(
                        text = user.handle + " \u00b7 " + user.platform.label,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
                // The divider sits outside the Column, so it is not padded and follows the Column
                // in the caller's layout.
                HorizontalDivider()
            }
            8 -> {
                val innerPadding = scope as PaddingValues
                // The content fills the height and is inset by the padding passed in as scope.
                val updated = Modifier.fillMaxHeight().padding(innerPadding)
                // The cast is unchecked. The lambda is remembered by identity, so the same lambda
                // object keeps the same LazyListScope block.
                val listContent = content as Function1<*, *>
                ContentList(
                    modifier = updated,
                    content = remember(listContent) { listContent as androidx.compose.foundation.lazy.LazyListScope.() -> Unit },
                )
            }
            else -> {
                // Any kind not handled above, including a negative kind, reaches this branch and
                // must carry a ThreadViewModel.
                val viewModel = content as ThreadViewModel
                IconButton(
                    onClick = remember(viewModel) { viewModel::refresh },
                    content = ThreadSlots.refreshIcon,
                )
            }
        }
    }
}
