package app.sync

import accountcache.AccountAdapterCache
import app.account.AccountRepository
import app.account.TimelineRepository
import app.compose.EventChannelHolder
import app.feedback.FeedbackNotifier

/** The profile route's view model, as ProfileViewModelFactory builds it: the user's timeline view model. */
class ProfileViewModel(
    accountId: String,
    accountRepository: AccountRepository,
    timelineRepository: TimelineRepository,
    platformFactory: AccountAdapterCache,
    composeDraftStore: EventChannelHolder,
    feedback: FeedbackNotifier,
) : TimelineViewModel(accountId, accountRepository, timelineRepository, platformFactory, composeDraftStore, feedback)
