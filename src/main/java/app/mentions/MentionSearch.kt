package app.mentions

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.compose.SearchResultsContent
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
            // The query field, then "Searching…", "No matches" or the users (ListItemContent rows).
            text = {
                @Suppress("UNCHECKED_CAST")
                SearchResultsContent(query, onQueryChange as (Any?) -> Any?, loading, results, { onPick(it as UniversalUser) })
                    .invoke(currentComposer, 0)
            },
        )
    }
}
