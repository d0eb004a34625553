/*
 * Adapts a Mastodon-style server to the AccountService interface. Most methods forward to
 * MastodonApi and turn the wire types into app models through the mapping extensions (toUniversal,
 * toNotification, toAccount, toRelationship). Authenticated calls go to the account's own
 * instance, while reads on other servers go through forServer, which builds a client that sends no
 * token. Two pieces of state are shared between calls: the character limit, cached once under a
 * mutex, and a concurrent map of remote statuses resolved by URL. Live timeline events come from
 * MastodonStreamer.
 */
package mastodon.dto

import accountcache.AccessTokenProvider
import accountcache.AccountService
import app.model.Account
import app.model.MediaUploadResult
import app.model.PostRequest
import app.model.Relationship
import app.model.SearchResults
import app.model.TimelineEvent
import app.model.StatusContext
import app.model.StatusSource
import app.model.UniversalNotification
import app.model.UniversalStatus
import app.model.UserListInfo
import io.ktor.client.HttpClient
import io.ktor.client.request.delete
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.parameter
import io.ktor.http.Parameters
import java.net.URI
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import mapping.toAccount
import mapping.toNotification
import mapping.toRelationship
import mapping.toUniversal
import streaming.MastodonStreamer

class MastodonClient(
    private val account: Account,
    private val httpClient: HttpClient,
    tokenProvider: AccessTokenProvider,
) : AccountService {

    /**
     * The api and the streamer are built from the same instance and token provider, so REST calls
     * and streaming reach the same server as the same user.
     */
    private val api = MastodonApi(httpClient, account.instance, tokenProvider)
    private val streamer = MastodonStreamer(httpClient, account.instance, tokenProvider)

    /**
     * These flags are fixed at true and are read only by the supports* queries below.
     */
    private val pollsEnabled        = true
    private val listsEnabled        = true
    private val filtersEnabled      = true
    private val trendsEnabled       = true
    private val announcementsEnabled = true

    /**
     * Serialises the first fetch of the character limit so that concurrent callers send a single
     * instance request.
     */
    private val cacheMutex    = Mutex()
    /**
     * Volatile so that the lock-free fast path in fetchMaxLength sees a value written by another
     * coroutine.
     */
    @Volatile private var cachedCharLimit: Int? = null
    /**
     * Keyed by the status URL. fetchStatus(status) adds entries after a successful resolve, and
     * this class never removes them.
     */
    private val remoteStatusCache = java.util.concurrent.ConcurrentHashMap<String, UniversalStatus>()

    override suspend fun getUserTimeline(userId: String, limit: Int, maxId: String?, excludeReplies: Boolean): List<UniversalStatus> =
        api.fetchTimeline(userId, limit, maxId, excludeReplies).map { it.toUniversal() }

    /**
     * The third argument is the slot that getInstanceTimeline fills with localOnly. It is true
     * here, while getFederatedTimeline passes false.
     */
    override suspend fun getPublicTimeline(limit: Int, maxId: String?) =
        api.fetchPublicTimeline(limit, maxId, true).map { it.toUniversal() }

    override suspend fun fetchAccount(userId: String) = api.fetchAccount(userId).toAccount()

    /**
     * A failed request and a missing home marker both give null.
     */
    override suspend fun getHomeMarker() = runCatching { api.fetchMarkers().home?.lastReadId }.getOrNull()

    /**
     * Reports failure as false instead of throwing.
     */
    override suspend fun saveHomeMarker(statusId: String) = runCatching { api.updateMarker(statusId) }.isSuccess

    override suspend fun fetchNotifications(limit: Int, maxId: String?): List<UniversalNotification> =
        api.fetchNotifications(limit, maxId).map { it.toNotification() }

    suspend fun fetchAccountStatuses(id: String, limit: Int, maxId: String?) =
        api.fetchAccountStatuses(id, limit, maxId).map { it.toUniversal() }

    override suspend fun getRelationship(userId: String): Relationship? = api.getRelationship(userId)?.toRelationship()

    /**
     * The relationship as the server answers after the follow; a failure throws.
     */
    override suspend fun follow(userId: String) = api.followAccount(userId).toRelationship()

    override suspend fun unfollow(userId: String) = api.unfollowAccount(userId).toRelationship()

    /**
     * let { true } throws away the API result. Errors still propagate, so true only means the call
     * returned.
     */
    suspend fun blockAccount(id: String) = api.blockAccount(id).let { true }

    suspend fun unblockAccount(id: String) = api.unblockAccount(id).let { true }

    suspend fun muteAccount(id: String) = api.muteAccount(id).let { true }

    override suspend fun getUserTimelineByHandle(instance: String, acct: String, limit: Int, maxId: String?): List<UniversalStatus> {
        val service = forServer(instance)
        // "@user@host" -> "user"
        val lookupName = acct.removePrefix("@").substringBefore('@')
        val targetId = service.resolveAccount(lookupName).id
        return service.fetchTimeline(targetId, limit, maxId, false).map { it.toUniversal() }
    }

    suspend fun fetchMentions(limit: Int, maxId: String?) =
        api.fetchMentions(limit, maxId).map { it.toNotification() }

    override suspend fun editPost(statusId: String, request: PostRequest): UniversalStatus =
        api.editStatus(statusId, request.text, request.spoilerText).toUniversal()

    override suspend fun schedulePost(request: PostRequest): Boolean {
        api.createStatus(
            status           = request.text,
            scheduledAt      = request.scheduledAt?.toString() ?: error("scheduledAt required"),
            replyToId        = request.inReplyToId,
            visibility       = request.visibility?.apiValue,
            spoilerText      = request.spoilerText,
            mediaIds         = request.mediaIds,
            pollOptions      = request.poll?.options ?: emptyList(),
            pollExpiresInSec = request.poll?.expiresInSec,
            pollMultiple     = request.poll?.multiple ?: false,
            pollHideTotals   = request.poll?.hideTotals ?: false,
        )
        return true
    }

    override suspend fun getInstanceTimeline(instance: String, localOnly: Boolean, limit: Int, maxId: String?) =
        forServer(instance).fetchPublicTimeline(limit, maxId, localOnly).map { it.toUniversal() }

    override suspend fun addToList(listId: String, userId: String): Boolean {
        // Sends the user id as the form field account_ids[] to the list's accounts endpoint.
        // applyAuth adds the local credentials.
        api.httpClient.submitForm(
            api.baseUrl + "/api/v1/lists/" + listId + "/accounts",
            Parameters.build { append("account_ids[]", userId) },
        ) { api.applyAuth(this) }
        return true
    }

    override suspend fun removeFromList(listId: String, userId: String): Boolean {
        // The same endpoint as addToList, but with DELETE and the id sent as a query parameter
        // instead of a form body.
        api.httpClient.delete(api.baseUrl + "/api/v1/lists/" + listId + "/accounts") {
            api.applyAuth(this)
            parameter("account_ids[]", userId)
        }
        return true
    }

    override suspend fun fetchLists() = api.fetchAllLists()
        .map { UserListInfo(it.id, it.title) }

    override suspend fun fetchListMemberships(userId: String) = api.fetchLists(userId)
        .map { UserListInfo(it.id, it.title) }

    suspend fun deleteList(listId: String) = api.deleteList(listId).let { true }

    override suspend fun getBookmarks(limit: Int, maxId: String?) =
        api.fetchBookmarks(limit, maxId).map { it.toUniversal() }

    /**
     * Any failure in the fetch yields null instead of an exception.
     */
    override suspend fun getStatusSource(statusId: String) =
        runCatching { api.fetchStatusSource(statusId) }.map { StatusSource(it.text, it.spoilerText) }.getOrNull()

    suspend fun fetchStatus(statusId: String) = api.fetchStatus(statusId).toUniversal()

    /**
     * Delegates to the String overload of fetchStatus, not to the overload that resolves a
     * UniversalStatus.
     */
    override suspend fun getStatus(statusId: String): UniversalStatus = fetchStatus(statusId)

    override suspend fun getFederatedTimeline(limit: Int, maxId: String?) =
        api.fetchPublicTimeline(limit, maxId, false).map { it.toUniversal() }

    override suspend fun fetchStatusContext(statusId: String): StatusContext {
        val context = api.fetchStatusContext(statusId)
        return StatusContext(
            context.ancestors.map { it.toUniversal() },
            context.descendants.map { it.toUniversal() },
        )
    }

    suspend fun fetchRelationship(accountId: String) = api.fetchRelationship(accountId).toRelationship()

    suspend fun setNote(accountId: String, comment: String) = api.setNote(accountId, comment).let { true }

    override suspend fun search(query: String): SearchResults {
        // A blank query returns empty results without contacting the server.
        if (query.isBlank()) return SearchResults()
        // Calls api.search with the fixed arguments 10 and true.
        val found = api.search(10, query, true)
        return SearchResults(
            users = found.accounts.map { it.toAccount() },
            posts = found.statuses.map { it.toUniversal() },
            hashtags = found.hashtags.map { it.name },
        )
    }

    suspend fun resolveRelationship(acct: String) = api.resolveRelationship(acct).toRelationship()

    override suspend fun deleteStatus(statusId: String): Boolean {
        // The DELETE goes through authorizedRequest with the local api, so it carries the
        // account's credentials.
        api.httpClient.delete(authorizedRequest(api.baseUrl + "/api/v1/statuses/" + statusId, api))
        return true
    }

    override suspend fun getHomeTimeline(limit: Int, maxId: String?) =
        api.fetchHomeTimeline(limit, maxId).map { it.toUniversal() }

    override suspend fun getFavourites(limit: Int, maxId: String?) =
        api.fetchFavourites(limit, maxId).map { it.toUniversal() }

    override suspend fun fetchStatus(status: UniversalStatus): UniversalStatus {
        // The input comes back unchanged whenever the URL is missing or either host cannot be
        // parsed.
        val url = status.url ?: return status
        val localHost = hostOf(api.baseUrl) ?: return status
        val remoteHost = hostOf(url) ?: return status

        // Statuses from our own instance need no lookup.
        if (localHost.equals(remoteHost, ignoreCase = true)) return status
        // A cache hit skips the search. Only successful resolves are stored, so a failed lookup is
        // retried on the next call.
        remoteStatusCache[url]?.let { return it }
        val found = runCatching { api.search(1, url, true) }.getOrNull()?.statuses?.firstOrNull() ?: return status
        val resolved = found.toUniversal()
        remoteStatusCache[url] = resolved
        return resolved
    }

    override suspend fun post(request: PostRequest): UniversalStatus =
        api.postStatus(
            text = request.text,
            replyToId = request.inReplyToId,
            visibility = request.visibility?.apiValue,
            spoilerText = request.spoilerText,
            quoteStatusId = request.quoteStatusId,
            mediaIds = request.mediaIds,
            pollOptions = request.poll?.options ?: emptyList(),
            pollExpiresInSec = request.poll?.expiresInSec,
            pollMultiple = request.poll?.multiple ?: false,
            pollHideTotals = request.poll?.hideTotals ?: false,
        ).toUniversal()

    override suspend fun uploadFile(bytes: ByteArray, fileName: String, mimeType: String): MediaUploadResult {
        var media = api.uploadMedia(bytes, fileName, mimeType)
        // Poll with growing delays until the server has processed the upload or a minute has passed.
        val deadline = System.currentTimeMillis() + 60000
        // Waits run 500, 1000, 2000, 3000, 3000 ms and so on. The value doubles each round and is
        // capped at 3000 by coerceAtMost.
        var delayMs = 500L
        while (media.url.isNullOrBlank() && System.currentTimeMillis() < deadline) {
            delay(delayMs)
            // If a poll fails, the loop stops and keeps the last media state it had.
            media = runCatching { api.fetchMedia(media.id) }.getOrNull() ?: break
            delayMs = (delayMs * 2).coerceAtMost(3000L)
        }
        // The third field is true when the URL is still blank, meaning the server had not finished
        // processing the upload when polling stopped.
        return MediaUploadResult(media.id, media.previewUrl, media.url.isNullOrBlank())
    }

    override suspend fun fetchMaxLength(): Int {
        // This is the lock-free fast path. The check is repeated inside the lock because another
        // coroutine may have filled the cache while this one waited.
        cachedCharLimit?.let { return it }
        cacheMutex.withLock {
            cachedCharLimit?.let { return it }
            // The value is taken from configuration.statuses.maxCharacters, then from
            // maxTootChars, then 500. A failed request also gives 500, and that value is cached
            // too, so the server is not asked again for the life of this client.
            val limit: Int = runCatching {
                val info = api.fetchInstanceInfo()
                info.configuration?.statuses?.maxCharacters
                    ?: info.maxTootChars
                    ?: 500
            }.getOrElse { 500 }
            cachedCharLimit = limit
            return limit
        }
    }

    /**
     * A fixed page size, whatever the server's own limits.
     */
    override fun pageSize() = 40

    override suspend fun getListTimeline(listId: String, limit: Int, maxId: String?) =
        api.fetchListTimeline(listId, limit, maxId).map { it.toUniversal() }

    override suspend fun getHashtagTimeline(tag: String, limit: Int, maxId: String?) =
        api.fetchTagTimeline(tag, limit, maxId).map { it.toUniversal() }

    /** The reply target travels in request.inReplyToId, so a reply is an ordinary post. */
    override suspend fun reply(target: UniversalStatus, request: PostRequest) = post(request)

    /** The quoted status travels in request.quoteStatusId. */
    override suspend fun quote(request: PostRequest) = post(request)

    /**
     * Each toggle maps to one statusAction verb. Success is only the absence of an exception.
     */
    override suspend fun boost(statusId: String) = api.statusAction(statusId, "reblog").let { true }

    override suspend fun unboost(statusId: String) = api.statusAction(statusId, "unreblog").let { true }

    override suspend fun favourite(statusId: String) = api.statusAction(statusId, "favourite").let { true }

    override suspend fun unfavourite(statusId: String) = api.statusAction(statusId, "unfavourite").let { true }

    override suspend fun addBookmark(statusId: String) = api.statusAction(statusId, "bookmark").let { true }

    override suspend fun removeBookmark(statusId: String) = api.statusAction(statusId, "unbookmark").let { true }

    /**
     * Sends the description for media that is already uploaded, using its id.
     */
    override suspend fun uploadAttachment(mediaId: String, description: String) =
        api.updateMedia(mediaId, description).let { true }

    /**
     * These capability answers are constants, so callers can offer these features without asking
     * the server.
     */
    override fun supportsQuotes() = true
    override fun supportsReplies() = true
    override fun supportsEditing() = true
    override fun supportsVisibility() = true
    override fun supportsSpoiler() = true

    /**
     * supportsPolls is part of AccountService, while the other four flag queries exist only on
     * this class.
     */
    override fun supportsPolls() = pollsEnabled
    fun supportsLists() = listsEnabled
    fun supportsFilters() = filtersEnabled
    fun supportsTrends()      = trendsEnabled
    fun supportsAnnouncements() = announcementsEnabled

    /**
     * Each new collection of the returned flow calls connectStreaming again and forwards every
     * event.
     */
    override fun events(): Flow<TimelineEvent> = channelFlow {
        streamer.connectStreaming().collect { send(it) }
    }

    /** Builds an API client for another server; bare host names get an https:// scheme. */
    fun forServer(server: String): MastodonApi {
        val trimmed = server.trim().removeSuffix("/")
        val baseUrl = if (trimmed.isNotEmpty() && !trimmed.startsWith("http://") && !trimmed.startsWith("https://"))
            "https://$trimmed" else trimmed
        // Each call builds a new client that sends no token, so the local token never reaches
        // another server.
        return MastodonApi(httpClient, baseUrl, AccessTokenProvider { null })
    }

    companion object {
        /** Lower-cased host of [url], or null if it cannot be parsed. */
        @JvmStatic
        fun hostOf(url: String): String? =
            runCatching { URI(url).host }.getOrNull()?.lowercase(Locale.ROOT)
    }
}
