package app.profile

import accountcache.AccountService
import androidx.lifecycle.viewModelScope
import app.model.FollowPolicy
import app.model.UniversalStatus
import app.model.UniversalUser
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/** The profile view model's jobs, each run by the action class that holds its body. */
suspend fun loadProfile(viewModel: ProfileViewModel) = LoadProfile(viewModel)()

suspend fun updateListMembership(viewModel: ProfileViewModel, add: Boolean, listId: String, target: UniversalUser) =
    UpdateListMembership(viewModel, add, listId, target)()

/** [method] is a compiled suspend function (service, status, continuation) returning the fresh status. */
suspend fun runDispatchAction(viewModel: ProfileViewModel, method: (Any?, Any?, Any?) -> Any?, status: UniversalStatus) =
    coroutineScope {
        UpdateStatusAction(viewModel, { service, current ->
            suspendCoroutineUninterceptedOrReturn<Any?> { c -> method(service, current, c) } as UniversalStatus
        }, status).invoke(this)
    }

/** The user's first page of posts. */
internal suspend fun fetchTimeline(api: AccountService, userId: String, limit: Int) = api.getUserTimeline(userId, limit, null)

/** Loads the owner's lists and the user's memberships (LoadProfile, another Mastodon user). */
class ListMembershipsLoader(val viewModel: ProfileViewModel, val api: AccountService, val userId: String) {
    suspend operator fun invoke() = viewModel.loadListMemberships(api, userId)
}

/** The follow button's stand for the relationship. */
fun followPolicy(relationship: app.model.Relationship?): FollowPolicy = when {
    relationship == null || !(relationship.following || relationship.requested) -> FollowPolicy.NOT_FOLLOWING
    relationship.following -> FollowPolicy.FOLLOWING
    else -> FollowPolicy.REQUESTED
}

/** Follows when not following, else unfollows (FollowAccount takes the stand to move to). */
fun ProfileViewModel.follow() {
    val target = if (followPolicy(uiState.value.relationship) == FollowPolicy.NOT_FOLLOWING) FollowPolicy.FOLLOWING else FollowPolicy.NOT_FOLLOWING
    viewModelScope.launch { FollowAccount(this@follow, target)() }
}

/** The next page of posts, after the last one shown. */
fun ProfileViewModel.loadMore() {
    val cur = uiState.value
    if (cur.loading || cur.loadingMore || cur.exhausted) return
    uiState.value = cur.copy(loadingMore = true)
    viewModelScope.launch { LoadMoreStatusesAction(this@loadMore, cur.statuses.lastOrNull()?.id ?: "").invoke(this) }
}

/** The header's timeline buttons: the user's posts, their instance's local timeline, the remote user. */
fun ProfileViewModel.openTimeline(user: UniversalUser) {
    viewModelScope.launch { AddUserTimelineAction(this@openTimeline, user).invoke(this) }
}

fun ProfileViewModel.addInstanceTimeline(user: UniversalUser) {
    val instance = ProfileViewModel.profileUrl(user) ?: return
    viewModelScope.launch { AddInstanceTimelineAction(this@addInstanceTimeline, instance).invoke(this) }
}

fun ProfileViewModel.addRemoteUserTimeline(user: UniversalUser) {
    val instance = ProfileViewModel.profileUrl(user) ?: return
    viewModelScope.launch { AddRemoteUserTimelineAction(this@addRemoteUserTimeline, instance, user).invoke(this) }
}

/** Reply: the mention prefill goes to the composer (edit and delete are SettingsDispatcher cases 0 and 1). */
fun ProfileViewModel.reply(status: UniversalStatus) {
    viewModelScope.launch { ReplyPrefill(this@reply, status)() }
}

/** kind 0 boosts or unboosts, else favourites or unfavourites. */
fun ProfileViewModel.toggleFlag(kind: Int, status: UniversalStatus) {
    val action = SetFlagAction(kind, this)
    viewModelScope.launch {
        UpdateStatusAction(this@toggleFlag, { service, s -> action(service, s) }, status).invoke(this)
    }
}
