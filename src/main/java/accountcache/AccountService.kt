package accountcache

import app.model.MediaUploadResult
import app.model.PostRequest
import app.model.Relationship
import app.model.SearchResults
import app.model.StatusContext
import app.model.StatusSource
import app.model.TimelineEvent
import app.model.UniversalNotification
import app.model.UniversalStatus
import app.model.UniversalUser
import app.model.UserListInfo
import kotlinx.coroutines.flow.Flow

/**
 * What the screens ask of one signed-in account, whatever service it is on. Both MastodonClient
 * and BlueskyClient implement it; AccountAdapterCache.getAdapter(account) hands out one per
 * account. Paged calls take a page size and the id of the last item already shown (null for the
 * first page) and return the next items, newest first.
 */
interface AccountService {

	/** The page size the service serves at most. */
	fun pageSize(): Int

	suspend fun getHomeTimeline(limit: Int, maxId: String?): List<UniversalStatus>

	/** The instance's local timeline. */
	suspend fun getPublicTimeline(limit: Int, maxId: String?): List<UniversalStatus>

	suspend fun getFederatedTimeline(limit: Int, maxId: String?): List<UniversalStatus>

	suspend fun getBookmarks(limit: Int, maxId: String?): List<UniversalStatus>

	suspend fun getFavourites(limit: Int, maxId: String?): List<UniversalStatus>

	suspend fun getListTimeline(listId: String, limit: Int, maxId: String?): List<UniversalStatus>

	suspend fun getHashtagTimeline(tag: String, limit: Int, maxId: String?): List<UniversalStatus>

	/** One user's posts, by the service's user id. */
	suspend fun getUserTimeline(userId: String, limit: Int, maxId: String?, excludeReplies: Boolean = false): List<UniversalStatus>

	/** A user's posts read from another server ([instance]) by their handle, without signing in there. */
	suspend fun getUserTimelineByHandle(instance: String, acct: String, limit: Int, maxId: String?): List<UniversalStatus>

	/** Another server's public timeline, local or federated, read without signing in there. */
	suspend fun getInstanceTimeline(instance: String, localOnly: Boolean, limit: Int, maxId: String?): List<UniversalStatus>

	suspend fun fetchNotifications(limit: Int, maxId: String?): List<UniversalNotification>

	/** The server's home read marker, or null when there is none or it cannot be read. */
	suspend fun getHomeMarker(): String?

	/** Moves the home read marker; false when that failed. */
	suspend fun saveHomeMarker(statusId: String): Boolean

	/** Live events for this account (new posts, notifications, deletions); empty where the service has none. */
	fun events(): Flow<TimelineEvent>

	/** The status again as this account's server has it (a foreign status is looked up to its local copy). */
	suspend fun fetchStatus(status: UniversalStatus): UniversalStatus

	suspend fun fetchStatusContext(statusId: String): StatusContext

	/** One status by its id (on Bluesky its AT-URI), as the thread screen opens it. */
	suspend fun getStatus(statusId: String): UniversalStatus

	/** The plain text of one of the user's posts, for editing; null when unavailable. */
	suspend fun getStatusSource(statusId: String): StatusSource?

	suspend fun post(request: PostRequest): UniversalStatus

	suspend fun reply(target: UniversalStatus, request: PostRequest): UniversalStatus

	suspend fun quote(request: PostRequest): UniversalStatus

	suspend fun editPost(statusId: String, request: PostRequest): UniversalStatus

	/** Posts at request.scheduledAt. */
	suspend fun schedulePost(request: PostRequest): Boolean

	suspend fun deleteStatus(statusId: String): Boolean

	suspend fun boost(statusId: String): Boolean

	suspend fun unboost(statusId: String): Boolean

	suspend fun favourite(statusId: String): Boolean

	suspend fun unfavourite(statusId: String): Boolean

	suspend fun addBookmark(statusId: String): Boolean

	suspend fun removeBookmark(statusId: String): Boolean

	suspend fun uploadFile(bytes: ByteArray, fileName: String, mimeType: String): MediaUploadResult

	/** Sets the description of an uploaded attachment. */
	suspend fun uploadAttachment(mediaId: String, description: String): Boolean

	/** The longest post the server takes, in characters. */
	suspend fun fetchMaxLength(): Int

	fun supportsPolls(): Boolean

	fun supportsQuotes(): Boolean

	fun supportsReplies(): Boolean

	fun supportsEditing(): Boolean

	fun supportsVisibility(): Boolean

	fun supportsSpoiler(): Boolean

	suspend fun search(query: String): SearchResults

	suspend fun fetchAccount(userId: String): UniversalUser

	/** How the signed-in user relates to [userId]; null when unknown. */
	suspend fun getRelationship(userId: String): Relationship?

	suspend fun follow(userId: String): Relationship

	suspend fun unfollow(userId: String): Relationship

	/** The signed-in user's lists. */
	suspend fun fetchLists(): List<UserListInfo>

	/** Those of the signed-in user's lists that hold [userId]. */
	suspend fun fetchListMemberships(userId: String): List<UserListInfo>

	suspend fun addToList(listId: String, userId: String): Boolean

	suspend fun removeFromList(listId: String, userId: String): Boolean
}
