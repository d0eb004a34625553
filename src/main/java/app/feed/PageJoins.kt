package app.feed

import accountcache.AccountService
import app.feedback.FeedbackNotifier
import app.feedback.FeedbackPrefs
import app.model.TimelineType

// The forms in which the refresh and load-older helpers (PageRefreshAction, LoadOlderAction,
// DispatchLambda cases 10 and 11) call the feed view model and its pages.

internal suspend fun fetchStatusPages(
    viewModel: TimelineViewModel, type: TimelineType, service: AccountService, limit: Int, maxId: String?, pages: Int,
) = viewModel.fetchStatusPages(type, service, limit, maxId, pages)

internal suspend fun resolveMaxId(
    viewModel: TimelineViewModel, type: TimelineType, statuses: List<UniversalStatus>, service: AccountService, accountId: Long,
) = viewModel.resolveMaxId(type, statuses, service, accountId)

/** A loaded page as its posts and whether older ones may follow. */
operator fun PagedResult.component1(): List<UniversalStatus> = statuses
operator fun PagedResult.component2(): Boolean = !exhausted

/** A freshly loaded page; without [hasMore] loading older stops. */
fun StatusPageState(statuses: List<UniversalStatus>, hasMore: Boolean, pendingScrollId: String?) =
    StatusPageState(statuses = statuses, exhausted = !hasMore, pendingScrollId = pendingScrollId)

/** A failed load: loading ends with [error]; without [hasMore] loading older stops. */
fun StatusPageState.copy(hasMore: Boolean, error: String?) =
    copy(loading = false, loadingMore = false, exhausted = !hasMore, error = error)

/** The feedback settings, where a tab's muted sounds are kept. */
val FeedbackNotifier.store: FeedbackPrefs get() = prefs
val FeedbackPrefs.prefs get() = preferences
