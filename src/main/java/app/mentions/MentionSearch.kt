package app.mentions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.UniversalUser

/** The mention dialog: a query field, then "Searching…", "No matches" or the users to pick. */
object MentionSearch {
    @Composable
    fun dialog(
        query: String,
        results: List<UniversalUser>,
        loading: Boolean,
        onQueryChange: (String) -> Unit,
        onPick: (UniversalUser) -> Unit,
        onDismiss: () -> Unit,
    ) {
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {},
            dismissButton = { TextButton(onDismiss) { Text("Cancel") } },
            title = { Text("Mention") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(query, onQueryChange, Modifier.fillMaxWidth(), label = { Text("Search users") }, singleLine = true)
                    when {
                        loading -> Text("Searching…")
                        query.isNotBlank() && results.isEmpty() -> Text("No matches")
                        else -> LazyColumn(Modifier.heightIn(max = 300.dp)) {
                            items(results) { user ->
                                Column(Modifier.fillMaxWidth().clickable { onPick(user) }.padding(8.dp)) {
                                    Text(user.displayName, style = MaterialTheme.typography.labelLarge)
                                    Text("@" + user.acct, color = MaterialTheme.colorScheme.onSurfaceVariant)
                                }
                                HorizontalDivider()
                            }
                        }
                    }
                }
            },
        )
    }
}
