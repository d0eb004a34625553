package app.feed

import accountcache.AccountService
import app.bluesky.BlueskyClient
import app.model.Account
import app.model.TimelineType
import app.model.UniversalNotification
import kotlinx.coroutines.flow.first

// The names the feed view model and its helpers use for the state, model and service members.

typealias UniversalStatus = app.model.UniversalStatus
typealias Notification = UniversalNotification
typealias LoadedStatuses = PagedResult

fun LoadedStatuses(statuses: List<UniversalStatus>, endReached: Boolean) = PagedResult(ArrayList(statuses), endReached)

@Suppress("UNCHECKED_CAST")
val PagedResult.statuses: List<UniversalStatus> get() = items as List<UniversalStatus>
val PagedResult.endReached: Boolean get() = exhausted

fun TimelineType.key(): String = key

/** The author's handle as the post semantics print it after "@". */
val app.model.UniversalUser.handle: String get() = acct.removePrefix("@")

/** Bluesky has no bookmarks. */
val AccountService.supportsBookmarks: Boolean get() = this !is BlueskyClient

suspend fun AccountService.getListTimeline(listId: String, title: String, limit: Int, maxId: String?) =
    getListTimeline(listId, limit, maxId)

private object Keep

/** Error as the pages show it: the message, or the exception's class name. */
private fun errorText(error: Any?, old: String?): String? = when (error) {
    Keep -> old
    is Throwable -> error.message ?: error.javaClass.simpleName
    else -> error as String?
}

val StatusPageState.isRefreshing: Boolean get() = loading
val StatusPageState.isLoadingMore: Boolean get() = loadingMore
val StatusPageState.endReached: Boolean get() = exhausted

fun StatusPageState.copy(
    statuses: List<UniversalStatus> = this.statuses,
    isRefreshing: Boolean = loading,
    isLoadingMore: Boolean = loadingMore,
    endReached: Boolean = exhausted,
    anchorId: String? = pendingScrollId,
    error: Any? = Keep,
) = StatusPageState(statuses, isRefreshing, isLoadingMore, endReached, errorText(error, this.error), anchorId)

val NotificationsPageState.isRefreshing: Boolean get() = loading
val NotificationsPageState.isLoadingMore: Boolean get() = loadingMore
val NotificationsPageState.endReached: Boolean get() = exhausted

fun NotificationsPageState.copy(
    notifications: List<Notification> = this.notifications,
    isRefreshing: Boolean = loading,
    isLoadingMore: Boolean = loadingMore,
    endReached: Boolean = exhausted,
    error: Any? = Keep,
) = NotificationsPageState(notifications, isRefreshing, isLoadingMore, endReached, errorText(error, this.error))

fun NotificationsPageState(isLoading: Boolean, error: String?, notifications: List<Notification>, isExhausted: Boolean) =
    NotificationsPageState(notifications, isLoading, false, isExhausted, error)

fun NotificationsPageState.copy(isLoading: Boolean, error: String?) = copy(loading = isLoading, error = error)

/** A stored lambda as the function type it is; Kotlin's own cast would check the wrong arity. */
@Suppress("UNCHECKED_CAST")
internal fun <T> lowered(lambda: Any): T = lambda as T

/** The account's saved timelines (ObserveAccountFlow mode 1): the rows mapped by the repository. */
internal fun MappingFlow(
    rows: kotlinx.coroutines.flow.Flow<List<me.fenrolor.fastsm.data.db.entity.TimelineEntity>>,
    repository: app.account.TimelineRepository,
    mode: Int,
): kotlinx.coroutines.flow.Flow<List<TimelineType>> = kotlinx.coroutines.flow.flow {
    rows.collect { list -> emit(list.firstOrNull()?.let { repository.observeByAccount(it.accountId).first() } ?: emptyList()) }
}
