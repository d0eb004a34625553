package app.feed

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.model.SearchResults
import app.search.SearchViewModel
import app.search.SearchResultsContent as searchResultRows

/**
 * The search body's list content (ScreenContent kind 1): the rows of [results]' users, posts and
 * hashtags; a user opens with [onClick] (its id), a post with [onItemClick].
 */
class SearchResultsContent(
    val results: MutableState<*>,
    val viewModel: SearchViewModel,
    val onClick: Function1<*, *>,
    val onItemClick: Function1<*, *>,
) : (LazyListScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyListScope) {
        scope.searchResultRows(results.value as SearchResults, viewModel, onClick as (Any?) -> Unit, onItemClick as (Any?) -> Unit)
    }
}

/** ScreenContent kind 1 asks the results whether they are empty as a call. */
fun SearchResults.isEmpty(): Boolean = isEmpty
