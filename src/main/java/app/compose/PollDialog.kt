/*
 * Shows a dialog for creating or editing a poll. Its state is seeded once from the optional
 * initial spec and handed to PollDialogBody for editing. Confirming builds a PollSpec from the
 * trimmed, non-blank options and passes it to onConfirm. LabeledCheckbox makes a whole row, label
 * included, toggle a checkbox.
 */
package app.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.model.PollSpec

// Label to duration in seconds.
internal val durationChoices: List<Pair<String, Int>> = listOf(
    "5 minutes" to 300,
    "30 minutes" to 1800,
    "1 hour" to 3600,
    "6 hours" to 21600,
    "12 hours" to 43200,
    "1 day" to 86400,
    "3 days" to 259200,
    "7 days" to 604800,
)

@Composable
internal fun PollDialog(
    initial: PollSpec?,
    onDismiss: () -> Unit,
    onConfirm: (PollSpec) -> Unit,
) {
    // With no initial spec, the dialog starts with two empty option fields.
    val seed = (initial?.options as List<String>?) ?: listOf("", "")
    // An empty seed list is also replaced by two blank fields. Since remember has no keys, a later
    // change to initial does not reset this state.
    val options = remember { mutableStateOf(if (seed.isEmpty()) listOf("", "") else seed) }
    // The default 86400 seconds matches the "1 day" entry in durationChoices.
    val durationSeconds = remember { mutableStateOf(initial?.expiresInSec ?: 86400) }
    val allowMultiple = remember { mutableStateOf(initial?.multiple ?: false) }
    val hideTotals = remember { mutableStateOf(initial?.hideTotals ?: false) }
    val pollError = remember { mutableStateOf(false) }
    // Whitespace-only options are not counted, so ["Yes", " ", "No"] gives 2 and enables confirm.
    val filledCount = options.value.count { it.isNotBlank() }
    val isPollComplete = filledCount >= 2

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                enabled = isPollComplete,
                onClick = {
                    val filled = options.value.map { it.trim() }.filter { it.isNotBlank() }
                    if (filled.size < 2) {
                        // Leaves the dialog open without calling onConfirm when fewer than two
                        // options survive trimming.
                        return@TextButton
                    }
                    val spec = PollSpec(
                        ArrayList(filled),
                        durationSeconds.value,
                        allowMultiple.value,
                        hideTotals.value,
                    )
                    onConfirm(spec)
                },
            ) {
                // A non-null initial spec means an existing poll is being edited.
                Text(text = if (initial == null) "Add poll" else "Update poll")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancel") }
        },
        title = { Text(if (initial == null) "Create poll" else "Edit poll") },
        text = {
            PollDialogBody(
                options = options,
                pollError = pollError,
                durationSeconds = durationSeconds,
                allowMultiple = allowMultiple,
                hideTotals = hideTotals,
            )
        },
    )
}

@Composable
internal fun LabeledCheckbox(
    label: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // The toggleable modifier on the row makes a tap anywhere, including on the label, call
    // onCheckedChange with the flipped value.
    Row(
        modifier = Modifier.fillMaxWidth().toggleable(value = checked, role = Role.Checkbox, onValueChange = onCheckedChange),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge,
        )
        // The null handler leaves click handling to the row's toggleable.
        Checkbox(checked = checked, onCheckedChange = null, enabled = false)
    }
}
