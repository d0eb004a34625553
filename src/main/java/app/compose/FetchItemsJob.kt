package app.compose

import kotlinx.coroutines.delay

class FetchItemsJob(
    private val owner: AccountViewModel,
    private val token: String
) {

    suspend fun run() {
        // Waits 250 ms before any account lookup or search.
        delay(250) // debounce
        val accountId = owner.repository.activeAccountId.value ?: return
        val account = owner.repository.getAccountById(accountId) ?: return
        val service = owner.accountService.getAdapter(account)

        // Any search failure gives an empty list. At most 10 users are kept.
        val users = runCatching { service.search(token).users.take(10) }.getOrDefault(emptyList())
        owner.state.value = owner.state.value.copy(userSuggestions = users, isSearchingUsers = false)
    }
}
