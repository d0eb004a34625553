/*
 * Draws the poll dialog's editable body using the MutableState holders that PollDialog remembers
 * and passes in, so each edit here is what PollDialog's confirm check and PollSpec later read. The
 * option fields, the add button, the duration menu and the two checkboxes each write their own
 * holder. The only state kept here is whether the duration menu is open.
 */
package app.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The poll dialog's body: the options, "Add option", the duration and the two flags. */
@Composable
internal fun PollDialogBody(
    options: MutableState<List<String>>,
    pollError: MutableState<Boolean>,
    durationSeconds: MutableState<Int>,
    allowMultiple: MutableState<Boolean>,
    hideTotals: MutableState<Boolean>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The index i both numbers the label (i = 0 shows "Option 1") and picks the entry that an
        // edit replaces. Each edit assigns a new list rather than changing the old one.
        options.value.forEachIndexed { i, option ->
            OutlinedTextField(
                option,
                { text -> options.value = options.value.mapIndexed { j, old -> if (j == i) text else old } },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Option ${i + 1}") },
                singleLine = true,
            )
        }
        // Appends a blank entry. This adds a field, but the field does not count toward the two
        // filled options until it has text.
        TextButton({ options.value = options.value + "" }) { Text("Add option") }
        val expanded = remember { mutableStateOf(false) }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Duration", Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
            TextButton({ expanded.value = true }) { ComposeButtonContent(durationSeconds, 1)(this) }
            DropdownMenu(expanded.value, { expanded.value = false }) { ComposeMenuContent(expanded, durationSeconds)(this) }
        }
        LabeledCheckbox("Allow multiple choices", allowMultiple.value) { allowMultiple.value = it }
        LabeledCheckbox("Hide totals until the poll ends", hideTotals.value) { hideTotals.value = it }
        if (pollError.value) Text("A poll needs two options", color = MaterialTheme.colorScheme.error)
    }
}
