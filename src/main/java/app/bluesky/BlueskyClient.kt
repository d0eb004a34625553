/*
 * Adapts a Bluesky account to the shared AccountService contract by sending requests through a
 * BlueskyXrpcClient built from the account's instance address and the access-token provider. Most
 * network calls are wrapped in executeWithRetry, which refreshes the session through the
 * TokenRefresher and reruns the call once when the service reports an expired token. Larger jobs
 * such as posting, loading threads, profiles and relationships, and undoing likes, reposts and
 * follows go to helper objects or top-level functions that are given this client. Features the
 * platform lacks answer with false, null, empty lists or an UnsupportedOperationException.
 */
package app.bluesky

import accountcache.AccessTokenProvider
import accountcache.AccountService
import app.model.Account
import app.model.MediaUploadResult
import app.model.Platform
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
import io.ktor.client.HttpClient
import io.ktor.client.plugins.ResponseException
import io.ktor.http.HttpStatusCode
import io.ktor.client.call.body
import java.time.Instant
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

class BlueskyClient(
    val account: Account,
    httpClient: HttpClient,
    accessJwtProvider: AccessTokenProvider,
    private val tokenRefresher: TokenRefresher,
) : AccountService {

    /**
     * A blank or whitespace-only instance falls back to the public host; the same URL is also
     * handed to the token refresher.
     */
    val serviceUrl = account.instance.ifBlank { "https://bsky.social" }
    val xrpcClient = BlueskyXrpcClient(httpClient, serviceUrl, accessJwtProvider)

    val platform = Platform.BLUESKY
    /**
     * This is only reported to callers; the limit arguments below are passed through unchanged and
     * never checked against it.
     */
    override fun pageSize() = 100

    /**
     * Gives the current UTC instant in ISO-8601 form ending in Z, used as the creation time of
     * block records.
     */
    internal fun nowIso(): String = DateTimeFormatter.ISO_INSTANT.format(Instant.now())

    /**
     * A blank query returns empty results with no network call. Each search is run separately, and
     * a failure turns into an empty list, so one failure does not hide the other's results. The
     * call is not wrapped in executeWithRetry, and the third result list is always empty.
     */
    override suspend fun search(query: String): SearchResults {
        if (query.isBlank()) return SearchResults()
        val actors = runCatching { xrpcClient.searchActors(term = query, limit = 10) }.getOrNull()?.actors ?: emptyList()
        val posts = runCatching { xrpcClient.searchPosts(term = query, limit = 10, cursor = null) }.getOrNull()?.posts ?: emptyList()
        return SearchResults(actors.map { it.toUser() }, posts.map { it.toUniversalStatus() }, emptyList())
    }

    /**
     * Returns null when the service has no post for the URI, whereas loadPost throws in that case.
     */
    suspend fun getPost(uri: String): UniversalStatus? = executeWithRetry {
        xrpcClient.getPosts(listOf(uri)).posts.firstOrNull()?.toUniversalStatus()
    }

    override suspend fun editPost(uri: String, post: PostRequest): UniversalStatus {
        throw UnsupportedOperationException("Edit not supported on $platform")
    }

    override suspend fun schedulePost(post: PostRequest): Boolean {
        throw UnsupportedOperationException("Scheduling not supported on $platform")
    }

    override suspend fun uploadFile(bytes: ByteArray, fileName: String, mimeType: String): MediaUploadResult {
        throw UnsupportedOperationException("Media upload not supported on $platform")
    }

    override suspend fun uploadAttachment(mediaId: String, description: String): Boolean = false

    override fun supportsEditing(): Boolean = false

    val supportsScheduling: Boolean get() = false

    val supportsMediaUpload: Boolean get() = false

    override fun supportsPolls(): Boolean = false

    override fun supportsQuotes(): Boolean = true

    override fun supportsReplies(): Boolean = true

    override fun supportsVisibility(): Boolean = false

    override fun supportsSpoiler(): Boolean = false

    val supportsStreaming: Boolean get() = false

    override fun events(): Flow<TimelineEvent> = emptyFlow()

    /**
     * A fixed limit with no network request behind it.
     */
    override suspend fun fetchMaxLength(): Int = 300

    suspend fun getCurrentUser(): UniversalUser? = null

    suspend fun lookupUser(acct: String): UniversalUser? = null

    /**
     * Returns the given status unchanged; nothing is fetched again.
     */
    override suspend fun fetchStatus(status: UniversalStatus): UniversalStatus = status

    override suspend fun post(post: PostRequest): UniversalStatus = executeWithRetry {
        // Mentions become facets, replies and quotes get their references; the created post is
        // read back. A retry reruns this whole block only when the session expired before the
        // record was created; the read-back retries on its own.
        PostCreator(this, post)()
    }

    /**
     * The target is ignored, so the reply reference must already be inside the request that post
     * hands to PostCreator.
     */
    override suspend fun reply(target: UniversalStatus, request: PostRequest): UniversalStatus = post(request)

    override suspend fun quote(request: PostRequest): UniversalStatus = post(request)

    /** Reads one post by its AT-URI; throws when the service has no such post. */
    suspend fun loadPost(uri: String): UniversalStatus = PostLoader(this, uri)()

    /**
     * An expired session is refreshed and retried, but a missing post still ends in loadPost's
     * exception.
     */
    override suspend fun getStatus(statusId: String): UniversalStatus = executeWithRetry { loadPost(statusId) }

    override suspend fun fetchStatusContext(statusId: String): StatusContext = executeWithRetry {
        ThreadLoader(this, statusId)()
    }

    override suspend fun getStatusSource(statusId: String): StatusSource? = null

    override suspend fun fetchAccount(userId: String): UniversalUser = executeWithRetry {
        ProfileLoader(this, userId)()
    }

    override suspend fun getRelationship(userId: String): Relationship? = executeWithRetry {
        RelationshipLoader(this, userId)()
    }

    /**
     * A like, repost or follow is created by a member helper, while the undo goes through a
     * separate action object; both paths retry once after a session refresh.
     */
    override suspend fun favourite(statusId: String): Boolean = executeWithRetry {
        createLike(statusId)
    }

    override suspend fun unfavourite(statusId: String): Boolean = executeWithRetry {
        UnlikePostAction(this, statusId)()
    }

    override suspend fun boost(statusId: String): Boolean = executeWithRetry {
        createRepost(statusId)
    }

    override suspend fun unboost(statusId: String): Boolean = executeWithRetry {
        UnrepostPostAction(this, statusId)()
    }

    override suspend fun follow(userId: String): Relationship = executeWithRetry {
        createFollow(userId)
    }

    override suspend fun unfollow(userId: String): Relationship = executeWithRetry {
        UnfollowUserAction(this, userId)()
    }

    /**
     * The signed-in account's userId is the repository that owns the block record, and nowIso
     * supplies its timestamp. The method returns true whenever the call does not throw.
     */
    suspend fun block(userId: String): Boolean = executeWithRetry {
        xrpcClient.block(account.userId, userId, nowIso())
        true
    }

    suspend fun unblock(userId: String): Boolean = executeWithRetry {
        xrpcClient.unblock(account.userId, userId)
        true
    }

    override suspend fun deleteStatus(statusId: String): Boolean = executeWithRetry {
        deletePost(statusId)
    }

    /**
     * Pinning, bookmarks, lists, reports, scheduled posts and markers return false, null or empty
     * lists without contacting the service.
     */
    suspend fun pinStatus(statusId: String): Boolean = false

    suspend fun unpinStatus(statusId: String): Boolean = false

    override suspend fun addBookmark(statusId: String): Boolean = false

    override suspend fun removeBookmark(statusId: String): Boolean = false

    override suspend fun addToList(listId: String, userId: String): Boolean = false

    override suspend fun removeFromList(listId: String, userId: String): Boolean = false

    override suspend fun fetchLists(): List<UserListInfo> = emptyList()

    override suspend fun fetchListMemberships(userId: String): List<UserListInfo> = emptyList()

    suspend fun reportUser(userId: String, reason: String): Boolean = false

    suspend fun getListMembers(listId: String): List<UniversalUser> = emptyList()

    suspend fun getScheduledPosts(): List<UniversalStatus> = emptyList()

    override suspend fun getHomeMarker(): String? = null

    override suspend fun saveHomeMarker(statusId: String): Boolean = false

    override suspend fun getHomeTimeline(limit: Int, cursor: String?): List<UniversalStatus> = executeWithRetry {
        xrpcClient.getTimeline(limit, cursor).feed.map { it.toUniversalStatus() }
    }

    override suspend fun fetchNotifications(limit: Int, cursor: String?): List<UniversalNotification> = executeWithRetry {
        // With three arguments, this call resolves to the top-level function that takes the client
        // first, not to this two-argument member, so it does not recurse.
        fetchNotifications(this, limit, cursor)
    }

    suspend fun getMentions(limit: Int, cursor: String?): List<UniversalStatus> = executeWithRetry {
        xrpcClient.getMentions(limit, cursor).notifications.map { it.toUniversalStatus() }
    }

    override suspend fun getBookmarks(limit: Int, cursor: String?): List<UniversalStatus> = emptyList()

    suspend fun getDirectMessages(limit: Int, cursor: String?): List<UniversalStatus> = emptyList()

    suspend fun getTrendingStatuses(limit: Int, cursor: String?): List<UniversalStatus> = emptyList()

    /** Bluesky has no local or federated timeline, nor one of another server. */
    override suspend fun getPublicTimeline(limit: Int, maxId: String?): List<UniversalStatus> = emptyList()

    override suspend fun getFederatedTimeline(limit: Int, maxId: String?): List<UniversalStatus> = emptyList()

    override suspend fun getInstanceTimeline(instance: String, localOnly: Boolean, limit: Int, maxId: String?): List<UniversalStatus> =
        emptyList()

    /** The posts the signed-in account liked. */
    override suspend fun getFavourites(limit: Int, maxId: String?): List<UniversalStatus> = executeWithRetry {
        // The maxId paging value is passed on as the cursor for the account's likes.
        fetchActorLikes(this, limit, maxId)
    }

    override suspend fun getListTimeline(listId: String, limit: Int, cursor: String?): List<UniversalStatus> = emptyList()

    /**
     * The tag is passed unchanged as a post search term, so hashtag paging follows the search
     * cursor.
     */
    override suspend fun getHashtagTimeline(tag: String, limit: Int, cursor: String?): List<UniversalStatus> =
        executeWithRetry { searchPostsStatuses(this, tag, limit, cursor) }

    suspend fun getFollowers(userId: String, limit: Int, cursor: String?): List<UniversalUser> = executeWithRetry {
        xrpcClient.getFollowers(userId, limit, cursor).followers.map { it.toUser() }
    }

    override suspend fun getUserTimeline(
        userId: String,
        limit: Int,
        cursor: String?,
        excludeReplies: Boolean,
    ): List<UniversalStatus> = executeWithRetry {
        xrpcClient.getAuthorFeed(userId, limit, cursor, excludeReplies).feed.map { it.toUniversalStatus() }
    }

    override suspend fun getUserTimelineByHandle(
        userId: String,
        handle: String,
        limit: Int,
        cursor: String?,
    ): List<UniversalStatus> = getUserTimeline(handle.removePrefix("@"), limit, cursor)

    /** Runs [block]; when the session has expired, refreshes it once and runs [block] again. */
    suspend fun <T> executeWithRetry(block: suspend () -> T): T = try {
        // Only a ResponseException is caught; any other exception passes straight through.
        block()
    } catch (e: ResponseException) {
        // If the error is not an expired session, or the refresh reports failure, the original
        // exception is rethrown. A failure on the second run propagates with no further retry.
        if (isAuthExpired(e) && tokenRefresher.refreshToken(account.id, serviceUrl)) {
            block()
        } else throw e
    }

    /**
     * A 401 always counts as expired. A 400 counts only when its body names ExpiredToken or
     * InvalidToken, so a 400 with "InvalidRequest" returns false. Any other status returns false.
     */
    suspend fun isAuthExpired(e: ResponseException): Boolean {
        val status = e.response.status
        if (status == HttpStatusCode.Unauthorized) return true
        if (status != HttpStatusCode.BadRequest) return false
        // A body that cannot be read or decoded becomes null, which makes the check false instead
        // of throwing from inside the catch.
        val err = runCatching { e.response.call.body<BskyXrpcError>() }.getOrNull()
        return err?.error == "ExpiredToken" || err?.error == "InvalidToken"
    }
}
