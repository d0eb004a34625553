/*
 * Wraps the Mastodon REST API in one suspend method per endpoint. Reads go through getJson and
 * writes mostly through send. Both set expectSuccess, add the token through applyAuth, and hand
 * the response to read, which decodes the body text with the shared lenient Json and a DTO or list
 * serializer. Paging uses the page helper's limit and optional max_id. statusForm assembles the
 * shared status fields for both immediate and scheduled posts.
 */
package mastodon.dto

import accountcache.AccessTokenProvider
import app.template.ComposeLambda
import io.ktor.client.HttpClient
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.delete
import io.ktor.client.request.forms.FormBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpHeaders
import io.ktor.http.Parameters
import io.ktor.http.ParametersBuilder
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * The Mastodon REST calls, one method per endpoint, against [baseUrl] (an instance given as a bare
 * host name is reached over https; `http://host:port` is kept as given). Every request carries the
 * token [tokenProvider] supplies, when there is one. A non-2xx answer throws ResponseException.
 */
class MastodonApi(
    val httpClient: HttpClient,
    baseUrl: String,
    private val tokenProvider: AccessTokenProvider,
) {
    /**
     * instanceUrl normalises the address once, at construction, so each path below, which starts
     * with a slash, is appended straight after it.
     */
    val baseUrl: String = instanceUrl(baseUrl)

    /** Adds the Bearer token to [builder] when the account has one. */
    fun applyAuth(builder: HttpRequestBuilder) {
        // The provider is asked on every request, so a token that changes after construction is
        // used from the next call on. A null or blank token sends no Authorization header.
        val token = tokenProvider.accessToken()
        if (!token.isNullOrBlank()) builder.header(HttpHeaders.Authorization, "Bearer $token")
    }

    /**
     * The whole body is read as text. An answer that does not fit the strategy makes
     * decodeFromString throw a SerializationException.
     */
    private suspend fun <T> read(response: HttpResponse, strategy: DeserializationStrategy<T>): T =
        json.decodeFromString(strategy, response.bodyAsText())

    /**
     * Sends a GET whose query parameters are filled by params after auth is added. The default
     * empty block sends the path with no query.
     */
    private suspend fun <T> getJson(path: String, strategy: DeserializationStrategy<T>, params: ParametersBuilder.() -> Unit = {}): T =
        read(httpClient.get(baseUrl + path) {
            expectSuccess = true
            applyAuth(this)
            url { parameters.apply(params) }
        }, strategy)

    /**
     * method picks the verb. PUT sends the form as a url-encoded body, and DELETE puts the same
     * pairs in the query string. Any other value, POST included, goes through submitForm, which
     * posts a url-encoded form.
     */
    private suspend fun <T> send(method: String, path: String, strategy: DeserializationStrategy<T>, form: ParametersBuilder.() -> Unit = {}): T {
        val block: HttpRequestBuilder.() -> Unit = { expectSuccess = true; applyAuth(this) }
        val response = when (method) {
            "PUT" -> httpClient.put(baseUrl + path) { block(); setBody(io.ktor.client.request.forms.FormDataContent(Parameters.build(form))) }
            "DELETE" -> httpClient.delete(baseUrl + path) { block(); url { parameters.apply(form) } }
            else -> httpClient.submitForm(baseUrl + path, Parameters.build(form), block = block)
        }
        return read(response, strategy)
    }

    /**
     * limit is always sent, and max_id only for a later page, so a null maxId asks for the newest
     * items. For example, 20 and "123" produce limit=20&max_id=123.
     */
    private fun ParametersBuilder.page(limit: Int, maxId: String?) {
        append("limit", limit.toString())
        if (maxId != null) append("max_id", maxId)
    }

    /**
     * Each list serializer is built once per instance and shared by every endpoint that returns
     * that element type.
     */
    private val statuses = ListSerializer(MastodonStatusDto.serializer())
    private val notifications = ListSerializer(MastodonNotificationDto.serializer())
    private val relationships = ListSerializer(MastodonRelationshipDto.serializer())
    private val lists = ListSerializer(MastodonListDto.serializer())

    suspend fun fetchHomeTimeline(limit: Int, maxId: String?) = getJson("/api/v1/timelines/home", statuses) { page(limit, maxId) }

    /** The public timeline, only this server's posts when [local]. */
    suspend fun fetchPublicTimeline(limit: Int, maxId: String?, local: Boolean) =
        getJson("/api/v1/timelines/public", statuses) { append("local", local.toString()); page(limit, maxId) }

    suspend fun fetchListTimeline(listId: String, limit: Int, maxId: String?) = getJson("/api/v1/timelines/list/$listId", statuses) { page(limit, maxId) }

    /**
     * One leading # is stripped, so "#kotlin" and "kotlin" both request
     * /api/v1/timelines/tag/kotlin.
     */
    suspend fun fetchTagTimeline(tag: String, limit: Int, maxId: String?) =
        getJson("/api/v1/timelines/tag/" + tag.removePrefix("#"), statuses) { page(limit, maxId) }

    /**
     * excludeReplies goes out as the string true or false, after the paging pair.
     */
    suspend fun fetchTimeline(accountId: String, limit: Int, maxId: String?, excludeReplies: Boolean) =
        getJson("/api/v1/accounts/$accountId/statuses", statuses) { page(limit, maxId); append("exclude_replies", excludeReplies.toString()) }

    /**
     * Calls the same account feed with replies included.
     */
    suspend fun fetchAccountStatuses(accountId: String, limit: Int, maxId: String?) = fetchTimeline(accountId, limit, maxId, false)

    suspend fun fetchFavourites(limit: Int, maxId: String?) = getJson("/api/v1/favourites", statuses) { page(limit, maxId) }

    suspend fun fetchBookmarks(limit: Int, maxId: String?) = getJson("/api/v1/bookmarks", statuses) { page(limit, maxId) }

    suspend fun fetchAccount(accountId: String) = getJson("/api/v1/accounts/$accountId", MastodonAccountDto.serializer())

    /** Finds an account of this server by its name. */
    suspend fun resolveAccount(acct: String) = getJson("/api/v1/accounts/lookup", MastodonAccountDto.serializer()) { append("acct", acct) }

    suspend fun verifyCredentials() = getJson("/api/v1/accounts/verify_credentials", MastodonAccountDto.serializer())

    /**
     * Asks only for the home timeline's marker, through the timeline[] array parameter.
     */
    suspend fun fetchMarkers() = getJson("/api/v1/markers", MastodonMarkersResponseDto.serializer()) { append("timeline[]", "home") }

    /**
     * Posts home[last_read_id] as a form field, and the answer decodes as the markers response.
     */
    suspend fun updateMarker(statusId: String) =
        send("POST", "/api/v1/markers", MastodonMarkersResponseDto.serializer()) { append("home[last_read_id]", statusId) }

    suspend fun fetchNotifications(limit: Int, maxId: String?) = getJson("/api/v1/notifications", notifications) { page(limit, maxId) }

    /**
     * Uses the same endpoint as fetchNotifications, narrowed by types[]=mention.
     */
    suspend fun fetchMentions(limit: Int, maxId: String?) =
        getJson("/api/v1/notifications", notifications) { page(limit, maxId); append("types[]", "mention") }

    /**
     * Only one id[] is sent, so the answer list holds at most that account's entry. An empty list
     * yields null.
     */
    suspend fun getRelationship(accountId: String): MastodonRelationshipDto? =
        getJson("/api/v1/accounts/relationships", relationships) { append("id[]", accountId) }.firstOrNull()

    /**
     * Turns the missing case into an IllegalStateException that names the id.
     */
    suspend fun fetchRelationship(accountId: String) = getRelationship(accountId) ?: error("No relationship with $accountId")

    /** The relationship with the account named [acct]. */
    suspend fun resolveRelationship(acct: String) = fetchRelationship(resolveAccount(acct).id)

    /**
     * Each account action is a POST to /accounts/{id}/{action}, answered with the updated
     * relationship. That is why followAccount and the methods below it return
     * MastodonRelationshipDto.
     */
    private suspend fun accountAction(accountId: String, action: String, form: ParametersBuilder.() -> Unit = {}) =
        send("POST", "/api/v1/accounts/$accountId/$action", MastodonRelationshipDto.serializer(), form)

    suspend fun followAccount(accountId: String) = accountAction(accountId, "follow")
    suspend fun unfollowAccount(accountId: String) = accountAction(accountId, "unfollow")
    suspend fun blockAccount(accountId: String) = accountAction(accountId, "block")
    suspend fun unblockAccount(accountId: String) = accountAction(accountId, "unblock")
    suspend fun muteAccount(accountId: String) = accountAction(accountId, "mute")
    /**
     * The note text travels as the comment form field.
     */
    suspend fun setNote(accountId: String, comment: String) = accountAction(accountId, "note") { append("comment", comment) }

    suspend fun fetchStatus(statusId: String) = getJson("/api/v1/statuses/$statusId", MastodonStatusDto.serializer())

    suspend fun fetchStatusSource(statusId: String) = getJson("/api/v1/statuses/$statusId/source", MastodonStatusSourceDto.serializer())

    suspend fun fetchStatusContext(statusId: String) = getJson("/api/v1/statuses/$statusId/context", MastodonContextDto.serializer())

    /** favourite, unfavourite, reblog, unreblog, bookmark or unbookmark. */
    suspend fun statusAction(statusId: String, action: String) = send("POST", "/api/v1/statuses/$statusId/$action", MastodonStatusDto.serializer())

    /**
     * Sends a PUT with a url-encoded body. When spoilerText is null, spoiler_text is left out
     * rather than sent empty.
     */
    suspend fun editStatus(statusId: String, text: String, spoilerText: String?) =
        send("PUT", "/api/v1/statuses/$statusId", MastodonStatusDto.serializer()) {
            append("status", text)
            if (spoilerText != null) append("spoiler_text", spoilerText)
        }

    /**
     * Each optional field is added only when it is not null, and each media id is appended as its
     * own media_ids[] pair.
     */
    private fun ParametersBuilder.statusForm(
        replyToId: String?, visibility: String?, spoilerText: String?, mediaIds: List<String>,
        pollOptions: List<Any?>, pollExpiresInSec: Int?, pollMultiple: Boolean, pollHideTotals: Boolean,
    ) {
        if (replyToId != null) append("in_reply_to_id", replyToId)
        if (visibility != null) append("visibility", visibility)
        if (spoilerText != null) append("spoiler_text", spoilerText)
        mediaIds.forEach { append("media_ids[]", it) }
        // Poll fields are sent only when there is at least one option, and each option must be a
        // String or the cast throws. A null expiry defaults to 86400 seconds (24 hours). multiple
        // and hide_totals are always sent with the options.
        if (pollOptions.isNotEmpty()) {
            pollOptions.forEach { append("poll[options][]", it as String) }
            append("poll[expires_in]", (pollExpiresInSec ?: 86400).toString())
            append("poll[multiple]", pollMultiple.toString())
            append("poll[hide_totals]", pollHideTotals.toString())
        }
    }

    /**
     * The text comes first, then quoted_status_id when quoteStatusId is not null, then the shared
     * fields from statusForm.
     */
    suspend fun postStatus(
        text: String, replyToId: String?, visibility: String?, spoilerText: String?, quoteStatusId: String?, mediaIds: List<String>,
        pollOptions: List<Any?>, pollExpiresInSec: Int?, pollMultiple: Boolean, pollHideTotals: Boolean,
    ) = send("POST", "/api/v1/statuses", MastodonStatusDto.serializer()) {
        append("status", text)
        if (quoteStatusId != null) append("quoted_status_id", quoteStatusId)
        statusForm(replyToId, visibility, spoilerText, mediaIds, pollOptions, pollExpiresInSec, pollMultiple, pollHideTotals)
    }

    /** A post the server publishes at [scheduledAt]; the answer (a scheduled status) is returned as text. */
    suspend fun createStatus(
        status: String, scheduledAt: String, replyToId: String?, visibility: String?, spoilerText: String?, mediaIds: List<String>,
        pollOptions: List<Any?>, pollExpiresInSec: Int?, pollMultiple: Boolean, pollHideTotals: Boolean,
    ): String = httpClient.submitForm(baseUrl + "/api/v1/statuses", Parameters.build {
        // This call uses submitForm directly instead of send, so the answer is returned as
        // undecoded body text. scheduled_at is always sent.
        append("status", status)
        append("scheduled_at", scheduledAt)
        statusForm(replyToId, visibility, spoilerText, mediaIds, pollOptions, pollExpiresInSec, pollMultiple, pollHideTotals)
    }) { expectSuccess = true; applyAuth(this) }.bodyAsText()

    suspend fun fetchAllLists() = getJson("/api/v1/lists", lists)

    /** The lists of the signed-in user that hold [accountId]. */
    suspend fun fetchLists(accountId: String) = getJson("/api/v1/accounts/$accountId/lists", lists)

    /**
     * Returns the raw HttpResponse without decoding the body. A failed call still throws, because
     * expectSuccess is set.
     */
    suspend fun deleteList(listId: String) = httpClient.delete(baseUrl + "/api/v1/lists/$listId") { expectSuccess = true; applyAuth(this) }

    /**
     * Sends q, limit and resolve. With resolve=true, the server may look up remote accounts and
     * posts that match the query.
     */
    internal suspend fun search(limit: Int, query: String, resolve: Boolean) = getJson("/api/v2/search", MastodonSearchDto.serializer()) {
        append("q", query)
        append("limit", limit.toString())
        append("resolve", resolve.toString())
    }

    /**
     * Posts multipart form data whose file part carries the bytes, fileName and mimeType. The
     * answer decodes as the new attachment, whose url may still be null.
     */
    suspend fun uploadMedia(bytes: ByteArray, fileName: String, mimeType: String): MastodonMediaDto =
        read(httpClient.post(baseUrl + "/api/v2/media") {
            expectSuccess = true
            applyAuth(this)
            // ComposeLambda case 1 writes the "file" part.
            @Suppress("UNCHECKED_CAST")
            setBody(MultiPartFormDataContent(formData(ComposeLambda(bytes, mimeType, fileName, 1) as FormBuilder.() -> Unit)))
        }, MastodonMediaDto.serializer())

    suspend fun fetchMedia(mediaId: String) = getJson("/api/v1/media/$mediaId", MastodonMediaDto.serializer())

    /**
     * Only the description is sent, as a url-encoded PUT body.
     */
    suspend fun updateMedia(mediaId: String, description: String) =
        send("PUT", "/api/v1/media/$mediaId", MastodonMediaDto.serializer()) { append("description", description) }

    suspend fun fetchInstanceInfo() = getJson("/api/v1/instance", MastodonInstanceDto.serializer())

    companion object {
        /** Answers carry more fields than the DTOs read. */
        val json = Json { ignoreUnknownKeys = true }

        /** `https://` for a bare host name; a given scheme is kept; no trailing slash. */
        fun instanceUrl(instance: String): String {
            val trimmed = instance.trim().removeSuffix("/")
            return if (trimmed.isNotEmpty() && !trimmed.startsWith("http://") && !trimmed.startsWith("https://"))
                "https://$trimmed" else trimmed
        }
    }
}

/** A request to [url] that carries [api]'s token. */
fun authorizedRequest(url: String, api: MastodonApi): HttpRequestBuilder =
    HttpRequestBuilder().apply {
        // The url is set before auth is added, and the token comes from the same provider that the
        // api's own calls use.
        url(url)
        api.applyAuth(this)
    }
