/*
 * Follows or unfollows the profile's account through the active account's platform adapter, then
 * writes the outcome into the view model's UI state. On success it sends a feedback event and
 * stores the returned relationship. On failure it sets an error message. Nothing happens when no
 * account is active.
 */
package app.profile

import app.model.FollowPolicy
import app.model.FollowedEvent
import app.model.UnfollowedEvent

class FollowAccount(
    private val viewModel: ProfileViewModel,
    private val followPolicy: FollowPolicy
) {

    suspend operator fun invoke() {
        val account = viewModel.accountRepository.getActiveAccount() ?: return
        val api = viewModel.platformFactory.getAdapter(account)
        // Any policy other than NOT_FOLLOWING leads to a follow call.
        val shouldFollow = followPolicy != FollowPolicy.NOT_FOLLOWING
        val viewState = viewModel.uiState

        runCatching {
            if (shouldFollow) api.follow(viewModel.accountId) else api.unfollow(viewModel.accountId)
        }.onSuccess { relationship ->
            viewModel.feedback.notifyFeedback(
                if (shouldFollow) FollowedEvent.INSTANCE else UnfollowedEvent.INSTANCE
            )
            viewState.value = viewState.value.copy(relationship = relationship)
        }.onFailure { throwable ->
            viewState.value = viewState.value.copy(
                error = "Follow action failed: ${throwable.message ?: throwable.javaClass.simpleName}"
            )
        }
    }
}
