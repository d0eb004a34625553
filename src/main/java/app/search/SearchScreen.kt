package app.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.feed.ScreenContent
import app.feed.lowered
import app.model.SearchResults
import app.model.UniversalStatus
import app.model.UniversalUser
import app.template.ComposeLambda
import app.ui.settings.DispatchLambda

/**
 * The search screen: ScreenContent kind 1 (field, spinner, error, "Enter at least 2 characters.",
 * "No matches.", the results) in a scaffold with a back button. A user row opens the profile
 * ([onUser] with the user id), a post row the thread ([onStatus] with the status), a hashtag row
 * adds the tag as a timeline tab.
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
        lowered<(PaddingValues, Composer, Int) -> Any?>(
            ScreenContent(viewModel, viewModel.results, onUser, onStatus, viewModel.query, viewModel.searching, viewModel.error),
        )(padding, currentComposer, 0)
    }
}

/**
 * The results list: users, then posts, then hashtags, one row each; a user row is spoken as
 * ComposeLambda case 8 says, a hashtag row as DispatchLambda case 16 says.
 */
fun LazyListScope.SearchResultsContent(results: SearchResults, viewModel: SearchViewModel, onUser: (Any?) -> Unit, onStatus: (Any?) -> Unit) {
    items(results.users, key = { "user:" + it.id }) { user -> UserRow(user) { onUser(user.id) } }
    items(results.posts, key = { "post:" + it.id }) { post -> PostRow(post) { onStatus(post) } }
    items(results.hashtags, key = { "tag:$it" }) { tag ->
        val add = { viewModel.addHashtagTab(tag) }
        Text("#$tag", Modifier.fillMaxWidth().clickable { add() }.semantics(properties = lowered(DispatchLambda(tag, 16, add))).padding(vertical = 12.dp), style = MaterialTheme.typography.bodyLarge)
        HorizontalDivider()
    }
}

@Composable
private fun UserRow(user: UniversalUser, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).semantics(properties = lowered(ComposeLambda(user, user.note, onClick, 8))).padding(vertical = 8.dp)) {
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
