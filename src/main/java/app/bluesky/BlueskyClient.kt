package app.bluesky

import accountcache.AccessTokenProvider
import accountcache.AccountService
import app.model.Account
import app.model.Attachment
import app.model.Platform
import app.model.PostRequest
import app.model.SearchResults
import app.model.UniversalStatus
import app.model.UniversalUser
import io.ktor.client.HttpClient
import io.ktor.client.plugins.ResponseException
import io.ktor.http.HttpStatusCode
import io.ktor.client.call.body
import java.time.Instant
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Bluesky implementation of AccountService. Network calls go through executeWithRetry; unsupported
 * features return false or empty, or throw for edit, schedule and media upload.
 */
class BlueskyClient(
    val account: Account,
    httpClient: HttpClient,
    accessJwtProvider: AccessTokenProvider,
    private val authCoordinator: AuthCoordinator,
) : AccountService {

    /**
     * A blank instance falls back to the default host; token refresh uses this same URL.
     */
    val serviceUrl = account.instance.ifBlank { "https://bsky.social" }
    val xrpcClient = BlueskyXrpcClient(httpClient, serviceUrl, accessJwtProvider)

    val platform = Platform.BLUESKY
    override val pageSize = 100

    /**
     * UTC timestamp with a Z suffix, used as the creation time of new records.
     */
    private fun nowIso(): String = DateTimeFormatter.ISO_INSTANT.format(Instant.now())

    override suspend fun fetchPosts(query: String): SearchResults {
        if (query.isBlank()) return SearchResults()
        // Each search fails independently to an empty list instead of throwing, and is not
        // retried. The third list is always empty.
        val actors = runCatching { xrpcClient.searchActors(term = query, limit = 10) }.getOrNull()?.actors ?: emptyList()
        val posts = runCatching { xrpcClient.searchPosts(term = query, limit = 10, cursor = null) }.getOrNull()?.posts ?: emptyList()
        return SearchResults(actors.map { it.toUser() }, posts.map { it.toUniversalStatus() }, emptyList())
    }

    /**
     * Null when the service returns no post for the URI.
     */
    override suspend fun getPost(uri: String): UniversalStatus? = executeWithRetry {
        xrpcClient.getPosts(listOf(uri)).posts.firstOrNull()?.toUniversalStatus()
    }

    override suspend fun editPost(uri: String, post: PostRequest): UniversalStatus {
        throw UnsupportedOperationException("Edit not supported on $platform")
    }

    override suspend fun schedulePost(post: PostRequest): UniversalStatus {
        throw UnsupportedOperationException("Scheduling not supported on $platform")
    }

    override suspend fun uploadMedia(bytes: ByteArray, mimeType: String, description: String): Attachment {
        throw UnsupportedOperationException("Media upload not supported on $platform")
    }

    override val supportsEditing: Boolean get() = false

    override val supportsScheduling: Boolean get() = false

    override val supportsMediaUpload: Boolean get() = false

    override val supportsPolls: Boolean get() = false

    override val supportsStreaming: Boolean get() = false

    override fun streamUpdates(): Flow<UniversalStatus> = emptyFlow()

    override suspend fun getMaxPostLength(): Int = 300

    override suspend fun getCurrentUser(): UniversalUser? = null

    override suspend fun lookupUser(acct: String): UniversalUser? = null

    override suspend fun refreshStatus(status: UniversalStatus): UniversalStatus = status

    override suspend fun post(post: PostRequest): UniversalStatus = executeWithRetry {
        val created = xrpcClient.createPost(post, nowIso())
        // first() throws if the fetched view list is empty. A retry reruns this whole block,
        // createPost included.
        xrpcClient.getPosts(listOf(created.uri)).posts.first().toUniversalStatus()
    }

    override suspend fun getUser(userId: String): UniversalUser? = executeWithRetry {
        xrpcClient.getProfile(userId).toUser()
    }

    /**
     * Returns true only once the call succeeds; any failure throws rather than returning false.
     */
    override suspend fun favorite(statusId: String): Boolean = executeWithRetry {
        xrpcClient.like(statusId, nowIso())
        true
    }

    override suspend fun unfavorite(statusId: String): Boolean = executeWithRetry {
        xrpcClient.unlike(statusId)
        true
    }

    override suspend fun boost(statusId: String): Boolean = executeWithRetry {
        xrpcClient.repost(statusId, nowIso())
        true
    }

    override suspend fun unboost(statusId: String): Boolean = executeWithRetry {
        xrpcClient.unrepost(statusId)
        true
    }

    override suspend fun follow(userId: String): Boolean = executeWithRetry {
        xrpcClient.follow(userId, nowIso())
        true
    }

    override suspend fun unfollow(userId: String): Boolean = executeWithRetry {
        xrpcClient.unfollow(userId)
        true
    }

    override suspend fun block(userId: String): Boolean = executeWithRetry {
        xrpcClient.block(userId, nowIso())
        true
    }

    override suspend fun unblock(userId: String): Boolean = executeWithRetry {
        xrpcClient.unblock(userId)
        true
    }

    override suspend fun deleteStatus(statusId: String): Boolean = executeWithRetry {
        xrpcClient.deletePost(statusId)
        true
    }

    /**
     * Unsupported actions report false instead of throwing.
     */
    override suspend fun pinStatus(statusId: String): Boolean = false

    override suspend fun unpinStatus(statusId: String): Boolean = false

    override suspend fun bookmark(statusId: String): Boolean = false

    override suspend fun addUserToList(listId: String, userId: String): Boolean = false

    override suspend fun removeUserFromList(listId: String, userId: String): Boolean = false

    override suspend fun reportUser(userId: String, reason: String): Boolean = false

    override suspend fun getListMembers(listId: String): List<UniversalUser> = emptyList()

    override suspend fun getScheduledPosts(): List<UniversalStatus> = emptyList()

    override suspend fun getHomeTimeline(limit: Int, cursor: String?): List<UniversalStatus> = executeWithRetry {
        xrpcClient.getTimeline(limit, cursor).feed.map { it.toUniversalStatus() }
    }

    override suspend fun getNotifications(limit: Int, cursor: String?): List<UniversalStatus> = executeWithRetry {
        xrpcClient.getNotifications(limit, cursor).notifications.map { it.toUniversalStatus() }
    }

    override suspend fun getMentions(limit: Int, cursor: String?): List<UniversalStatus> = executeWithRetry {
        xrpcClient.getMentions(limit, cursor).notifications.map { it.toUniversalStatus() }
    }

    override suspend fun getBookmarks(limit: Int, cursor: String?): List<UniversalStatus> = emptyList()

    override suspend fun getDirectMessages(limit: Int, cursor: String?): List<UniversalStatus> = emptyList()

    override suspend fun getTrendingStatuses(limit: Int, cursor: String?): List<UniversalStatus> = emptyList()

    override suspend fun getListTimeline(listId: String, limit: Int, cursor: String?): List<UniversalStatus> = emptyList()

    override suspend fun getHashtagTimeline(tag: String, localOnly: Boolean, limit: Int, cursor: String?): List<UniversalStatus> =
        emptyList()

    override suspend fun getFollowers(userId: String, limit: Int, cursor: String?): List<UniversalUser> = executeWithRetry {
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
        block()
    } catch (e: io.ktor.client.plugins.ResponseException) {
        // Only one refresh and one rerun happen; a second failure propagates unchanged. Exceptions
        // other than ResponseException are never retried.
        if (isAuthExpired(e) && authCoordinator.refreshToken(account.id, serviceUrl)) {
            block()
        } else throw e
    }

    /**
     * 401 always counts as expired. 400 counts only when the XRPC error body names ExpiredToken or
     * InvalidToken. Every other status returns false.
     */
    suspend fun isAuthExpired(e: io.ktor.client.plugins.ResponseException): Boolean {
        val status = e.response.status
        if (status == HttpStatusCode.Unauthorized) return true
        if (status != HttpStatusCode.BadRequest) return false
        // An unreadable or non-JSON error body yields null, so the 400 is treated as not expired.
        val err = runCatching { e.response.call.body<BskyXrpcError>() }.getOrNull()
        return err?.error == "ExpiredToken" || err?.error == "InvalidToken"
    }
}
