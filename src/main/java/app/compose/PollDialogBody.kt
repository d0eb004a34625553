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
    cleaned: MutableState<List<String>>,
    pollError: MutableState<Boolean>,
    expirySec: MutableState<Int>,
    allowMultiple: MutableState<Boolean>,
    hideTotalsRemember: MutableState<Boolean>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        cleaned.value.forEachIndexed { i, option ->
            OutlinedTextField(
                option,
                { text -> cleaned.value = cleaned.value.mapIndexed { j, old -> if (j == i) text else old } },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Option ${i + 1}") },
                singleLine = true,
            )
        }
        TextButton({ cleaned.value = cleaned.value + "" }) { Text("Add option") }
        val expanded = remember { mutableStateOf(false) }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Duration", Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
            TextButton({ expanded.value = true }) { ComposeButtonContent(expirySec, 1)(this) }
            DropdownMenu(expanded.value, { expanded.value = false }) { ComposeMenuContent(expanded, expirySec)(this) }
        }
        LabeledCheckbox("Allow multiple choices", allowMultiple.value) { allowMultiple.value = it }
        LabeledCheckbox("Hide totals until the poll ends", hideTotalsRemember.value) { hideTotalsRemember.value = it }
        if (pollError.value) Text("A poll needs two options", color = MaterialTheme.colorScheme.error)
    }
}
