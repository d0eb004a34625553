package mastodon.dto

import accountcache.AccountCache
import accountcache.AccountService
import androidx.room.authorizedRequest
import app.model.Account
import app.model.MediaUploadResult
import app.model.PostRequest
import app.model.Relationship
import app.model.SearchResults
import app.model.StatusContext
import app.model.StatusSource
import app.model.UniversalStatus
import app.model.UserListInfo
import cache.LruAccountCache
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
import streaming.TimelineDao2

class MastodonClient(
    private val account: Account,
    private val httpClient: HttpClient,
    cache: AccountCache,
) : AccountService {

    private val api = MastodonApi(httpClient, account.instance, cache)
    private val streamer = TimelineDao2(httpClient, account.instance, cache)

    private val pollsEnabled        = true
    private val listsEnabled        = true
    private val filtersEnabled      = true
    private val trendsEnabled       = true
    private val announcementsEnabled = true

    private val cacheMutex    = Mutex()
    @Volatile private var cachedCharLimit: Int? = null
    private val listCache     = mutableMapOf<String, UniversalStatus>()

    override suspend fun fetchTimeline(accountId: String, limit: Int, maxId: String?, withMuted: Boolean): List<UniversalStatus> =
        api.fetchTimeline(accountId, limit, maxId, withMuted).map { it.toUniversal() }

    override suspend fun fetchHomeTimeline(limit: Int, anchorId: String?) =
        api.fetchPage(limit, anchorId, true).map { it.toUniversal() }

    override suspend fun lookupAccount(query: String) = api.lookupAccount(query).toAccount()

    /**
     * Any failure, including a missing home marker, yields null instead of throwing.
     */
    override suspend fun verifyCredentials() = runCatching { api.verifyCredentials().home?.lastReadId }.getOrNull()

    /**
     * False only when the call throws.
     */
    override suspend fun updateMarker(statusId: String) = runCatching { api.updateMarker(statusId) }.isSuccess

    override suspend fun fetchNotifications(id: String, limit: Int, maxId: String?) =
        api.fetchNotifications(id, limit, maxId).map { it.toUniversal() }

    override suspend fun fetchAccountStatuses(id: String, limit: Int, maxId: String?) =
        api.fetchAccountStatuses(id, limit, maxId).map { it.toUniversal() }

    override suspend fun getRelationship(id: String): Relationship? = api.getRelationship(id)?.toRelationship()

    /**
     * The API result is discarded. Success is signalled by not throwing.
     */
    override suspend fun followAccount(id: String) = api.followAccount(id).let { true }

    override suspend fun unfollowAccount(id: String) = api.unfollowAccount(id).let { true }

    override suspend fun blockAccount(id: String) = api.blockAccount(id).let { true }

    override suspend fun unblockAccount(id: String) = api.unblockAccount(id).let { true }

    override suspend fun muteAccount(id: String) = api.muteAccount(id).let { true }

    override suspend fun fetchFollowers(server: String, q: String, limit: Int, maxId: String?): List<UniversalStatus> {
        val service = forServer(server)
        // "@user@host" -> "user"
        val lookupName = q.removePrefix("@").substringBefore('@')
        val targetId = service.resolveAccount(lookupName).accountId
        return service.fetchTimeline(targetId, limit, maxId, false).map { it.toUniversal() }
    }

    override suspend fun fetchFollowing(limit: Int, maxId: String?) =
        api.fetchFollowing(limit, maxId).map { it.toNotification() }

    override suspend fun updateList(id: String, update: PostRequest): UniversalStatus =
        api.updateList(id, update.text, update.spoilerText).toUniversal()

    override suspend fun createStatus(post: PostRequest): Boolean {
        api.createStatus(
            status           = post.text,
            scheduledAt      = post.scheduledAt?.toString() ?: error("scheduledAt required"),
            replyToId        = post.inReplyToId,
            visibility       = post.visibility?.apiValue,
            spoilerText      = post.spoilerText,
            mediaIds         = post.attachments,
            pollOptions      = post.poll?.options ?: emptyList(),
            pollExpiresInSec = post.poll?.expiresInSec,
            pollMultiple     = post.poll?.multiple ?: false,
            pollHideTotals   = post.poll?.hideTotals ?: false,
        )
        // Always true. Request failures surface as exceptions, not as false.
        return true
    }

    override suspend fun searchStatuses(accountId: String, byId: Boolean, limit: Int, maxId: String?) =
        forServer(accountId).fetchPage(limit, maxId, byId).map { it.toUniversal() }

    override suspend fun addAccountToList(listId: String, accountId: String): Boolean {
        api.httpClient.submitForm(
            api.baseUrl + "/api/v1/lists/" + listId + "/accounts",
            Parameters.build { append("account_ids[]", accountId) },
        ) { api.applyAuth(this) }
        return true
    }

    override suspend fun removeAccountFromList(listId: String, accountId: String): Boolean {
        api.httpClient.delete(api.baseUrl + "/api/v1/lists/" + listId + "/accounts") {
            api.applyAuth(this)
            // The account id is sent as a query parameter because this request has no form body.
            parameter("account_ids[]", accountId)
        }
        return true
    }

    override suspend fun fetchAllLists() = api.fetchAllLists()
        .map { UserListInfo(it.id, it.title) }

    override suspend fun getLists(id: String) = api.fetchLists(id)
        .map { UserListInfo(it.id, it.title) }

    override suspend fun deleteList(listId: String) = api.deleteList(listId).let { true }

    override suspend fun fetchPendingRequests(limit: Int, anchorId: String?) =
        api.fetchPendingRequests(limit, anchorId).map { it.toUniversal() }

    override suspend fun fetchStatusSource(s: String) =
        runCatching { api.fetchStatusSource(s) }.map { StatusSource(it.text, it.spoilerText) }.getOrNull()

    override suspend fun fetchStatus(statusId: String) = api.fetchStatusContextItem(statusId).toUniversal()

    override suspend fun fetchBlocks(limit: Int, anchorId: String?) =
        api.fetchPage(limit, anchorId, false).map { it.toUniversal() }

    override suspend fun fetchStatusContext(accountId: String): StatusContext {
        val ctx = api.fetchStatusContext(accountId)
        return StatusContext(
            ctx.ancestors.map { it.toUniversal() },
            ctx.descendants.map { it.toUniversal() },
        )
    }

    override suspend fun fetchRelationship(accountId: String) = api.fetchRelationship(accountId).toRelationship()

    override suspend fun setNote(commentId: String, commentText: String) = api.setNote(commentId, commentText).let { true }

    override suspend fun searchAccounts(query: String): SearchResults {
        // Blank queries return empty results without a network request.
        if (query.isBlank()) return SearchResults()
        val r = api.search(10, query, true)
        return SearchResults(
            accounts = r.accounts.map { it.toAccount() },
            statuses = r.statuses.map { it.toUniversal() },
            hashtags = r.hashtags.map { it.name },
        )
    }

    override suspend fun fetchRelationships(query: String) = api.resolveRelationship(query).toRelationship()

    override suspend fun deleteStatus(id: String): Boolean {
        api.httpClient.delete(authorizedRequest(api.baseUrl + "/api/v1/statuses/" + id, api))
        return true
    }

    override suspend fun fetchReblogs(limit: Int, maxId: String?) =
        api.fetchReblogs(limit, maxId).map { it.toUniversal() }

    override suspend fun fetchFavourites(limit: Int, maxId: String?) =
        api.fetchFavourites(limit, maxId).map { it.toUniversal() }

    override suspend fun resolveAccountName(status: UniversalStatus): UniversalStatus {
        val url = status.url ?: return status
        // A missing URL or an unparseable host on either side skips resolution rather than
        // throwing.
        val myHost  = hostOf(account.instance) ?: return status
        val remote  = hostOf(url)              ?: return status

        // Statuses from our own instance need no lookup.
        if (myHost.equals(remote, ignoreCase = true)) return status
        // Keyed by the full status URL. Only this method writes entries and none are ever removed,
        // so a resolved copy is reused for the client's lifetime.
        listCache[url]?.let { return it }
        // Limit 1 with resolve on. A failed search or no match returns the original status
        // unchanged, and that outcome is not cached.
        val found = runCatching { api.search(1, url, true) }.getOrNull()?.statuses?.firstOrNull() ?: return status
        val resolved = found.toUniversal()
        listCache[url] = resolved
        return resolved
    }

    override suspend fun postStatus(request: PostRequest): UniversalStatus =
        api.postStatus(
            text = request.text,
            replyToId = request.inReplyToId,
            visibility = request.visibility?.apiValue,
            spoilerText = request.spoilerText,
            quoteStatusId = request.quoteStatusId,
            mediaIds = request.attachments,
            pollOptions = request.poll?.options ?: emptyList(),
            pollExpiresInSec = request.poll?.expiresInSec,
            pollMultiple = request.poll?.multiple ?: false,
            pollHideTotals = request.poll?.hideTotals ?: false,
        ).toUniversal()

    override suspend fun uploadMedia(bytes: ByteArray, fileName: String, mimeType: String): MediaUploadResult {
        var media = api.uploadMedia(bytes, fileName, mimeType)
        // Poll with growing delays until the server has processed the upload or a minute has passed.
        val deadline = System.currentTimeMillis() + 60000
        var delayMs = 500L
        // Stops when the media has a URL, when the 60 s deadline passes, or when a status fetch
        // fails. A failed fetch ends polling at once, with no retry.
        while (media.url.isNullOrBlank() && System.currentTimeMillis() < deadline) {
            delay(delayMs)
            media = runCatching { api.fetchMedia(media.id) }.getOrNull() ?: break
            // Delays run 500, 1000, 2000, 3000, 3000 ms and so on. They are capped so polling near
            // the deadline stays responsive.
            delayMs = (delayMs * 2).coerceAtMost(3000L)
        }
        // The last flag is true when the upload still has no URL, whether from timeout or a failed
        // poll.
        return MediaUploadResult(media.id, media.previewUrl, media.url.isNullOrBlank())
    }

    override suspend fun getStatusCharLimit(): Int {
        // Double-checked read. The unlocked fast path works because the field is volatile. The
        // re-check under the lock means concurrent first callers make only one instance request.
        cachedCharLimit?.let { return it }
        cacheMutex.withLock {
            cachedCharLimit?.let { return it }
            // Falls back to 500 when the request fails or neither field is present. That fallback
            // is stored like a real value, so later calls never retry the request.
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
     * Fixed upper bound on the page size callers should request.
     */
    override fun maxPageSize() = 40

    override fun supportsPolls() = pollsEnabled
    override fun supportsLists() = listsEnabled
    override fun supportsFilters() = filtersEnabled
    override fun supportsTrends()      = trendsEnabled
    override fun supportsAnnouncements() = announcementsEnabled

    override fun streamingFlow(): Flow<Any?> = channelFlow {
        // Streamed items are forwarded one by one. Cancelling the collector also cancels the
        // upstream streaming collection.
        streamer.connectStreaming().collect { send(it) }
    }

    /** Builds an API client for another server; bare host names get an https:// scheme. */
    fun forServer(server: String): MastodonApi {
        val trimmed = server.trim().removeSuffix("/")
        val baseUrl = if (trimmed.isNotEmpty() && !trimmed.startsWith("http://") && !trimmed.startsWith("https://"))
            "https://$trimmed" else trimmed
        // Each call builds a new client with its own 16-entry cache, so nothing is shared between
        // calls.
        return MastodonApi(httpClient, baseUrl, LruAccountCache(16))
    }

    companion object {
        /** Lower-cased host of [url], or null if it cannot be parsed. */
        @JvmStatic
        fun hostOf(url: String): String? =
            runCatching { URI(url).host }.getOrNull()?.lowercase(Locale.ROOT)
    }
}
