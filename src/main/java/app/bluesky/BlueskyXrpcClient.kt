package app.bluesky

import accountcache.AccessTokenProvider
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * XRPC calls to one Bluesky service ([serviceUrl]). Each request carries `Bearer <token>` when
 * [accessJwtProvider] gives one, and fails with a ResponseException on a non-2xx answer, which
 * BlueskyClient.executeWithRetry reads to refresh an expired session.
 */
class BlueskyXrpcClient(
    private val httpClient: HttpClient,
    private val serviceUrl: String,
    private val accessJwtProvider: AccessTokenProvider = AccessTokenProvider { null },
) {
    private fun HttpRequestBuilder.xrpc() {
        expectSuccess = true
        accessJwtProvider.accessToken()?.let { bearerAuth(it) }
    }

    private suspend inline fun <reified T> query(nsid: String, crossinline params: HttpRequestBuilder.() -> Unit): T =
        httpClient.get("${serviceUrl.trimEnd('/')}/xrpc/$nsid") {
            xrpc()
            params()
        }.body()

    private suspend inline fun <reified T, reified B : Any> procedure(nsid: String, body: B?): T =
        httpClient.post("${serviceUrl.trimEnd('/')}/xrpc/$nsid") {
            xrpc()
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
        }.body()

    suspend fun createSession(identifier: String, password: String): SessionDto =
        procedure("com.atproto.server.createSession", CreateSessionRequest(identifier, password))

    /** Sent with the refresh token as the bearer; answers a new pair of tokens. */
    suspend fun refreshSession(): SessionDto = procedure<SessionDto, JsonObject>("com.atproto.server.refreshSession", null)

    suspend fun getProfile(actor: String): BskyProfileViewDetailedDto =
        query("app.bsky.actor.getProfile") { parameter("actor", actor) }

    suspend fun searchActors(term: String, limit: Int): BskySearchActorsResponseDto =
        query("app.bsky.actor.searchActors") {
            parameter("q", term)
            parameter("limit", limit)
        }

    suspend fun searchPosts(term: String, limit: Int, cursor: String?): BskySearchPostsResponseDto =
        query("app.bsky.feed.searchPosts") {
            parameter("q", term)
            parameter("limit", limit)
            parameter("cursor", cursor)
        }

    suspend fun getPosts(uris: List<String>): GetPostsResponse =
        query("app.bsky.feed.getPosts") { uris.forEach { url.parameters.append("uris", it) } }

    suspend fun createRecord(repo: String, collection: String, record: JsonObject): CreateRecordResponse =
        procedure("com.atproto.repo.createRecord", CreateRecordRequest(repo, collection, record))

    suspend fun deleteRecord(repo: String, collection: String, rkey: String) {
        procedure<Unit, DeleteRecordRequest>("com.atproto.repo.deleteRecord", DeleteRecordRequest(repo, collection, rkey))
    }

    suspend fun getTimeline(limit: Int, cursor: String?): BskyFeedResponseDto =
        query("app.bsky.feed.getTimeline") {
            parameter("limit", limit)
            parameter("cursor", cursor)
        }

    suspend fun getAuthorFeed(actor: String, limit: Int, cursor: String?, excludeReplies: Boolean = false): BskyFeedResponseDto =
        query("app.bsky.feed.getAuthorFeed") {
            parameter("actor", actor)
            parameter("limit", limit)
            parameter("cursor", cursor)
            if (excludeReplies) parameter("filter", "posts_no_replies")
        }

    suspend fun getActorLikes(actor: String, limit: Int, cursor: String?): BskyFeedResponseDto =
        query("app.bsky.feed.getActorLikes") {
            parameter("actor", actor)
            parameter("limit", limit)
            parameter("cursor", cursor)
        }

    suspend fun listNotifications(limit: Int, cursor: String?): BskyNotificationsResponseDto =
        query("app.bsky.notification.listNotifications") {
            parameter("limit", limit)
            parameter("cursor", cursor)
        }

    /** The notifications whose reason is a mention or a reply. */
    suspend fun getMentions(limit: Int, cursor: String?): BskyNotificationsResponseDto =
        query("app.bsky.notification.listNotifications") {
            parameter("limit", limit)
            parameter("cursor", cursor)
            url.parameters.append("reasons", "mention")
            url.parameters.append("reasons", "reply")
        }

    suspend fun getFollowers(actor: String, limit: Int, cursor: String?): BskyFollowersResponseDto =
        query("app.bsky.graph.getFollowers") {
            parameter("actor", actor)
            parameter("limit", limit)
            parameter("cursor", cursor)
        }

    suspend fun getPostThread(uri: String, depth: Int): BskyThreadResponseDto =
        query("app.bsky.feed.getPostThread") {
            parameter("uri", uri)
            parameter("depth", depth)
        }

    suspend fun resolveHandle(handle: String): ResolveHandleResponse =
        query("com.atproto.identity.resolveHandle") { parameter("handle", handle) }

    /** Blocks [actor] from the repo [repo] (the signed-in account's DID). */
    suspend fun block(repo: String, actor: String, createdAt: String) {
        createRecord(repo, "app.bsky.graph.block", buildJsonObject {
            put("\$type", "app.bsky.graph.block")
            put("subject", actor)
            put("createdAt", createdAt)
        })
    }

    /** Deletes the block record that the profile of [actor] names, if any. */
    suspend fun unblock(repo: String, actor: String) {
        val blockUri = getProfile(actor).viewer?.blocking ?: return
        deleteRecord(repo, "app.bsky.graph.block", blockUri.substringAfterLast('/'))
    }
}
