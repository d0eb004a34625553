package app.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.SearchResults
import app.model.UniversalStatus
import app.model.UniversalUser

/**
 * The search screen: ScreenContent kind 1's body (field, spinner, error, "Enter at least 2
 * characters.", "No matches.", the results) in a scaffold with a back button. A user row opens the
 * profile ([onUser] with the user id), a post row the thread ([onStatus] with the status).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchScreen(viewModel: SearchViewModel, onUser: (Any?) -> Unit, onStatus: (Any?) -> Unit, onBack: () -> Any?) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Search") },
                navigationIcon = { TextButton(onClick = { onBack() }) { Text("Back") } },
            )
        },
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            TextField(
                viewModel.query.value, viewModel::onQueryChanged,
                Modifier.fillMaxWidth().padding(top = 8.dp),
                label = { Text("Search") }, singleLine = true,
            )
            val results = viewModel.results.value
            val error = viewModel.error.value
            // The order ScreenContent kind 1 keeps: spinner, error, too short, no matches, the list.
            if (viewModel.searching.value && results.isEmpty) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            } else if (error != null && results.isEmpty) {
                Text(error, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyLarge)
            } else if (viewModel.query.value.length < 2) {
                Text("Enter at least 2 characters.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyLarge)
            } else if (results.isEmpty) {
                Text("No matches.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyLarge)
            } else {
                LazyColumn(Modifier.fillMaxSize()) { SearchResultsContent(results, viewModel, onUser, onStatus) }
            }
        }
    }
}

/** The results list: users, then posts, then hashtags, one row each. */
fun LazyListScope.SearchResultsContent(results: SearchResults, viewModel: SearchViewModel, onClick: (Any?) -> Unit, onItemClick: (Any?) -> Unit) {
    items(results.users, key = { "user:" + it.id }) { user -> UserRow(user) { onClick(user.id) } }
    items(results.posts, key = { "post:" + it.id }) { post -> PostRow(post) { onItemClick(post) } }
    items(results.hashtags, key = { "tag:$it" }) { tag ->
        Text("#$tag", Modifier.fillMaxWidth().padding(vertical = 12.dp), style = MaterialTheme.typography.bodyLarge)
        HorizontalDivider()
    }
}

@Composable
private fun UserRow(user: UniversalUser, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp)) {
        Text(user.displayName.ifEmpty { user.username }, style = MaterialTheme.typography.titleMedium)
        Text("@" + user.acct, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
    HorizontalDivider()
}

@Composable
private fun PostRow(post: UniversalStatus, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp)) {
        Text(post.account.displayName.ifEmpty { post.account.username }, style = MaterialTheme.typography.titleSmall)
        app.browser.PostText(post.text.ifEmpty { post.content })
    }
    HorizontalDivider()
}
