package app.compose

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

class MentionSearchJob(
    private val owner: ComposeViewModel,
    private val query: String
) {

    suspend fun run() {
        // Waits 250 ms before any account lookup or search.
        delay(250) // debounce
        val accountId = owner.repository.activeAccountId.value ?: return
        val account = owner.repository.getAccountById(accountId) ?: return
        val service = owner.accountService.getAdapter(account)

        // Any search failure gives an empty list; a cancelled job stops here. At most 10 users are kept.
        val users = runCatching { service.search(query).users.take(10) }.getOrDefault(emptyList())
        currentCoroutineContext().ensureActive()
        owner.state.value = owner.state.value.copy(userSuggestions = users, isSearchingUsers = false)
    }
}
