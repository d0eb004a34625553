package app.sync

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import app.model.FollowPolicy as Relationship

/**
 * FlowRow is an experimental layout API and needs this opt-in.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FollowButtonsRow(
    isSelf: Boolean,
    relationship: Relationship,
    onFollow: () -> Unit,
    onUnfollow: () -> Unit,
    showListActions: Boolean,
    onMute: () -> Unit,
    onBlock: () -> Unit,
    removeFromLists: List<*>,
    onRemoveFromLists: () -> Unit,
) {
    // Buttons wrap onto further lines when they do not fit the width.
    FlowRow {
        if (!isSelf) {
            // Must cover every Relationship value; onFollow runs for all three labels.
            val label = when (relationship) {
                Relationship.NOT_FOLLOWING -> "Follow"
                Relationship.REQUESTED -> "Requested"
                Relationship.FOLLOWING -> "Unfollow"
            }
            TextButton(
                onClick = onFollow,
                content = LabelButtonContent.textButtonLabel(label)
            )
        }
        TextButton(
            onClick = onUnfollow,
            modifier = Modifier.semantics { role = Role.Button },
            content = TimelineLabelContent.openTimeline
        )
        // Both extra buttons appear only when showListActions is true.
        if (showListActions) {
            TextButton(
                onClick = onMute,
                modifier = Modifier.semantics { role = Role.Button },
                content = TimelineLabelContent.instanceTimeline
            )
            TextButton(
                onClick = onBlock,
                modifier = Modifier.semantics { role = Role.Button },
                content = TimelineLabelContent.remoteUserTimeline
            )
        }
        // The lists button only shows for other users when there are lists
        if (!isSelf && removeFromLists.isNotEmpty()) {
            // Only the emptiness of removeFromLists is checked; its elements are not read here.
            TextButton(
                onClick = onRemoveFromLists,
                modifier = Modifier.semantics { role = Role.Button },
                content = TimelineLabelContent.lists
            )
        }
    }
}
