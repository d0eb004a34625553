package app.account

import app.model.BookmarksTimeline
import app.model.FavouritesTimeline
import app.model.FederatedTimeline
import app.model.Hashtag
import app.model.HomeTimeline
import app.model.LocalTimeline
import app.model.NotificationsTimeline
import app.model.RemoteInstance
import app.model.RemoteUser
import app.model.TimelineType
import app.model.UserList
import app.model.UserPosts
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import me.fenrolor.fastsm.data.db.dao.TimelineDao
import me.fenrolor.fastsm.data.db.entity.TimelineEntity

/** The timelines each account has saved as extra tabs, stored as the type's key and label. */
class TimelineRepository(val dao: TimelineDao) {
    fun observeByAccount(accountId: Long): Flow<List<TimelineType>> =
        MappingFlow(dao.observeByAccount(accountId)) { rows -> rows.mapNotNull { it.toTimelineType() } }

    /** The given tabs followed by the account's saved timelines that are not among them. */
    fun observeTabs(accountId: Long?, tabs: List<TimelineType>): Flow<List<TimelineType>> =
        if (accountId == null) flowOf(tabs)
        else MappingFlow(observeByAccount(accountId)) { saved -> tabs + saved.filter { it !in tabs } }

    /** The id of the account's first saved list, or null. */
    fun observeListId(accountId: Long?): Flow<String?> =
        if (accountId == null) flowOf(null)
        else MappingFlow(observeByAccount(accountId)) { saved -> saved.filterIsInstance<UserList>().firstOrNull()?.listId }

    suspend fun addTimeline(accountId: Long, type: TimelineType) {
        dao.insert(TimelineEntity(accountId = accountId, timelineKey = type.key, label = type.label))
    }

    /** Removes the account's saved timeline with the type's key, or saves it when there is none. */
    suspend fun toggleSubscription(accountId: Long, type: TimelineType) {
        val saved = dao.observeByAccount(accountId).first().filter { it.timelineKey == type.key }
        if (saved.isEmpty()) addTimeline(accountId, type) else saved.forEach { dao.deleteById(it.rowId) }
    }

    private companion object {
        val fixed: List<TimelineType> = listOf(
            HomeTimeline.INSTANCE, LocalTimeline.INSTANCE, FederatedTimeline.INSTANCE,
            FavouritesTimeline.INSTANCE, BookmarksTimeline.INSTANCE, NotificationsTimeline.INSTANCE,
        )

        /** Rebuilds the type from the key's prefix and fields and the label; null for a key of no known type. */
        fun TimelineEntity.toTimelineType(): TimelineType? {
            val kind = timelineKey.substringBefore(':')
            val rest = timelineKey.substringAfter(':')
            return when (kind) {
                "hashtag" -> Hashtag(label.removePrefix("#"))
                "list" -> UserList(rest, label)
                "user-posts" -> UserPosts(rest, label)
                // The instance may hold a scheme and port, so the last field is split off at the last colon.
                "remote-user" -> RemoteUser(rest.substringBeforeLast(':'), rest.substringAfterLast(':'))
                "remote-instance" -> RemoteInstance(rest.substringBeforeLast(':'), rest.substringAfterLast(':') == "local")
                else -> fixed.firstOrNull { it.key == timelineKey }
            }
        }
    }
}
