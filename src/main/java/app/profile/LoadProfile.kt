/*
 * Loads a profile screen's data for the active account: the user, the relationship and the first
 * 40 timeline statuses are fetched concurrently. The results are then written into the view
 * model's UI state together. It returns early with no state change when no account is active. For
 * Mastodon profiles other than the user's own, it also starts a separate list-membership load.
 */
package app.profile

import androidx.lifecycle.viewModelScope
import app.model.Platform
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class LoadProfile(
    private val viewModel: ProfileViewModel
) {

    suspend operator fun invoke() {
        val account = viewModel.accountRepository.getActiveAccount() ?: return
        val api = viewModel.platformFactory.getAdapter(account)

        // Sets loading and clears any earlier error before the fetches start. isMe is true only
        // when the viewed id equals the active account's user id.
        viewModel.uiState.value =
            viewModel.uiState.value.copy(
                loading = true,
                error = null,
                myUserId = account.userId,
                isMe = viewModel.accountId == account.userId
            )

        val result = runCatching {
            // If the account or timeline fetch fails, the scope cancels the other fetches and the
            // whole result fails. A relationship failure becomes null instead, so the profile
            // still loads.
            coroutineScope {
                val user = async { api.fetchAccount(viewModel.accountId) }
                val relationship = async {
                    runCatching { api.getRelationship(viewModel.accountId) }.getOrNull()
                }
                // The page size of 40 here also sets the exhausted test below. For example, 25
                // statuses means exhausted is true, while exactly 40 means more may exist.
                val statuses = async { fetchTimeline(api, viewModel.accountId, 40) }
                Triple(user.await(), relationship.await(), statuses.await())
            }
        }

        result.onSuccess { (user, relationship, statuses) ->
            viewModel.uiState.value =
                viewModel.uiState.value.copy(
                    loading = false,
                    exhausted = statuses.size < 40,
                    user = user,
                    relationship = relationship,
                    statuses = statuses
                )

            if(user.platform == Platform.MASTODON && viewModel.accountId != account.userId) {
                // Launched in viewModelScope, so it runs after this call returns and does not hold
                // the loading state.
                viewModel.viewModelScope.launch {
                    ListMembershipsLoader(
                        viewModel = viewModel,
                        api = api,
                        userId = user.id
                    )()
                }
            }

        }.onFailure { throwable ->
            viewModel.uiState.value =
                viewModel.uiState.value.copy(
                    loading = false,
                    error = throwable.message ?: throwable.javaClass.simpleName
                )
        }
    }
}
