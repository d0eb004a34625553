package app.profile

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import app.model.FollowPolicy

/**
 * FlowRow is an experimental layout API and needs this opt-in.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FollowButtonsRow(
    isSelf: Boolean,
    followPolicy: FollowPolicy,
    onFollow: () -> Unit,
    onOpenTimeline: () -> Unit,
    showRemoteTimelines: Boolean,
    onAddInstanceTimeline: () -> Unit,
    onAddRemoteUserTimeline: () -> Unit,
    lists: List<*>,
    onOpenLists: () -> Unit,
) {
    // Buttons wrap onto further lines when they do not fit the width.
    FlowRow {
        if (!isSelf) {
            // Must cover every FollowPolicy value; onFollow runs for all three labels.
            val label = when (followPolicy) {
                FollowPolicy.NOT_FOLLOWING -> "Follow"
                FollowPolicy.REQUESTED -> "Requested"
                FollowPolicy.FOLLOWING -> "Unfollow"
            }
            TextButton(
                onClick = onFollow,
                content = LabelButtonContent.textButtonLabel(label)
            )
        }
        TextButton(
            onClick = onOpenTimeline,
            modifier = Modifier.semantics { role = Role.Button },
            content = ProfileLabelContent.openTimeline
        )
        // Both extra buttons appear only when showRemoteTimelines is true.
        if (showRemoteTimelines) {
            TextButton(
                onClick = onAddInstanceTimeline,
                modifier = Modifier.semantics { role = Role.Button },
                content = ProfileLabelContent.instanceTimeline
            )
            TextButton(
                onClick = onAddRemoteUserTimeline,
                modifier = Modifier.semantics { role = Role.Button },
                content = ProfileLabelContent.remoteUserTimeline
            )
        }
        // The lists button only shows for other users when there are lists
        if (!isSelf && lists.isNotEmpty()) {
            // Only the emptiness of lists is checked; its elements are not read here.
            TextButton(
                onClick = onOpenLists,
                modifier = Modifier.semantics { role = Role.Button },
                content = ProfileLabelContent.lists
            )
        }
    }
}
