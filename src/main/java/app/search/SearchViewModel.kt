package app.search

import accountcache.AccountAdapterCache
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AccountRepository
import app.account.TimelineRepository
import app.model.Hashtag
import app.model.SearchResults
import app.ui.settings.SettingsDispatcher
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The search screen's state (ScreenContent kind 1 reads query, results, searching and error) and its
 * query handler: SettingsDispatcher case 2 (store the query; under two characters, clear), then, for
 * two or more characters, a search on the active account's server.
 */
class SearchViewModel(
    val accountRepository: AccountRepository,
    val timelineRepository: TimelineRepository,
    val accountAdapterCache: AccountAdapterCache,
) : ViewModel() {
    val query: MutableState<String> = mutableStateOf("")
    val results: MutableState<SearchResults> = mutableStateOf(SearchResults())
    val searching: MutableState<Boolean> = mutableStateOf(false)
    val error: MutableState<String?> = mutableStateOf(null)
    var searchJob: Job = Job()

    fun onQueryChanged(query: String) {
        SettingsDispatcher(1, this, SearchViewModel::class.java, "onQueryChanged", "onQueryChanged(Ljava/lang/String;)V", 0, 2)(query)
        if (query.trim().length < 2) return
        searchJob.cancel(null)
        searchJob = viewModelScope.launch {
            searching.value = true
            error.value = null
            try {
                val activeId = accountRepository.activeAccountId.value
                val account = accountRepository.accounts.first().firstOrNull { it.id == activeId }
                if (account != null) {
                    results.value = accountAdapterCache.getAdapter(account).search(query.trim())
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                results.value = SearchResults()
                error.value = e.message ?: "Search failed."
            } finally {
                searching.value = false
            }
        }
    }

    /** A hashtag row's job: the tag becomes a timeline tab of the active account, saved as the add-timeline dialog saves it. */
    fun addHashtagTab(tag: String) {
        val accountId = accountRepository.activeAccountId.value ?: return
        viewModelScope.launch { timelineRepository.toggleSubscription(accountId, Hashtag(tag)) }
    }
}
