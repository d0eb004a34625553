// Bluesky stand-in: an in-memory XRPC server with only the calls the app's Bluesky client makes (B1–B15), on 127.0.0.1.
package stubs.bluesky

import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import io.ktor.server.application.ApplicationCall
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.httpMethod
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondText
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import java.security.MessageDigest
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

class BlueskyStandIn {
    private class User(val did: String, val handle: String)
    private class Session(val did: String, var expired: Boolean = false)
    private class Rec(val repo: String, val collection: String, val rkey: String, val value: JsonObject, val cid: String, val indexedAt: String) {
        val uri get() = "at://$repo/$collection/$rkey"
        fun str(vararg path: String): String? {
            var node: JsonElement? = value
            for (key in path) node = (node as? JsonObject)?.get(key)
            return (node as? JsonPrimitive)?.contentOrNull
        }
    }
    private class Failure(val status: HttpStatusCode, val error: String, message: String) : Exception(message)

    private val users = LinkedHashMap<String, User>()
    private val accessTokens = HashMap<String, Session>()
    private val refreshTokens = HashMap<String, String>()
    private val records = ArrayList<Rec>()
    private var counter = 0L
    private var server: EmbeddedServer<*, *>? = null

    /** How many sessions were refreshed. */
    @Volatile var refreshCount = 0
        private set

    /** Starts listening on a free port of 127.0.0.1 and returns the base URL. */
    fun start(): String {
        val s = embeddedServer(CIO, port = 0, host = "127.0.0.1") {
            routing {
                get("/xrpc/{nsid}") { answer(call) }
                post("/xrpc/{nsid}") { answer(call) }
            }
        }.start(wait = false)
        server = s
        return "http://127.0.0.1:" + runBlocking { s.engine.resolvedConnectors().first().port }
    }

    fun stop() {
        server?.stop(0, 0)
    }

    /** Every access token issued so far answers 400 ExpiredToken from now on. */
    fun expireAccessTokens() = synchronized(this) { accessTokens.values.forEach { it.expired = true } }

    private suspend fun answer(call: ApplicationCall) {
        val text = if (call.request.httpMethod == HttpMethod.Post) call.receiveText() else ""
        val body = if (text.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(text).jsonObject
        val bearer = call.request.headers[HttpHeaders.Authorization]?.removePrefix("Bearer ")
        val (status, json) = try {
            HttpStatusCode.OK to synchronized(this) { handle(call.parameters["nsid"]!!, call.request.queryParameters, body, bearer) }
        } catch (f: Failure) {
            f.status to buildJsonObject { put("error", f.error); put("message", f.message) }
        }
        call.respondText(json.toString(), ContentType.Application.Json, status)
    }

    private fun handle(nsid: String, q: Parameters, body: JsonObject, bearer: String?): JsonObject {
        when (nsid) {
            "com.atproto.server.createSession" -> return createSession(body)
            "com.atproto.server.refreshSession" -> {
                val did = refreshTokens.remove(bearer) ?: fail(HttpStatusCode.BadRequest, "InvalidToken", "Unknown refresh token")
                refreshCount++
                return issueSession(users.getValue(did))
            }
            "com.atproto.identity.resolveHandle" ->
                return buildJsonObject { put("did", userOf(q["handle"]).did) }
        }
        val session = accessTokens[bearer] ?: fail(HttpStatusCode.Unauthorized, "AuthenticationRequired", "Authentication Required")
        if (session.expired) fail(HttpStatusCode.BadRequest, "ExpiredToken", "Token has expired")
        val me = session.did
        val limit = q["limit"]?.toIntOrNull() ?: 50
        return when (nsid) {
            "app.bsky.actor.getProfile" -> profile(userOf(q["actor"]), me)
            "app.bsky.actor.searchActors" -> {
                // Only handles are matched in this stub, whereas the real searchActors also
                // matches display names.
                val term = (q["q"] ?: q["term"] ?: "").lowercase()
                page("actors", users.values.filter { term in it.handle }, q, limit) { basic(it) }
            }
            "app.bsky.feed.searchPosts" -> {
                val term = (q["q"] ?: "").lowercase()
                page("posts", newest("app.bsky.feed.post").filter { term in (it.str("text") ?: "").lowercase() }, q, limit) { postView(it, me) }
            }
            "app.bsky.feed.getPosts" -> buildJsonObject {
                put("posts", JsonArray(q.getAll("uris").orEmpty().mapNotNull { find(it) }.map { postView(it, me) }))
            }
            "com.atproto.repo.createRecord" -> createRecord(body, me)
            "com.atproto.repo.deleteRecord" -> {
                // Only the DID is accepted as the repo here, whereas the real deleteRecord also
                // accepts the account's handle.
                if (body.s("repo") != me) fail(HttpStatusCode.BadRequest, "InvalidRequest", "Not your repo")
                records.removeAll { it.repo == me && it.collection == body.s("collection") && it.rkey == body.s("rkey") }
                JsonObject(emptyMap())
            }
            "app.bsky.feed.getTimeline" -> {
                val followed = follows(me) + me
                page("feed", newest(null).filter { it.repo in followed && (it.collection == "app.bsky.feed.post" || it.collection == "app.bsky.feed.repost") }, q, limit) { feedItem(it, me) }
            }
            "app.bsky.feed.getAuthorFeed" -> {
                val actor = userOf(q["actor"]).did
                val noReplies = q["filter"] == "posts_no_replies"
                page("feed", newest(null).filter {
                    it.repo == actor && (it.collection == "app.bsky.feed.repost" || it.collection == "app.bsky.feed.post" && !(noReplies && it.str("reply", "parent", "uri") != null))
                }, q, limit) { feedItem(it, me) }
            }
            "app.bsky.feed.getActorLikes" -> {
                val actor = userOf(q["actor"]).did
                val liked = newest("app.bsky.feed.like").filter { it.repo == actor }.mapNotNull { find(it.str("subject", "uri")) }
                page("feed", liked, q, limit) { buildJsonObject { put("post", postView(it, me)) } }
            }
            "app.bsky.notification.listNotifications" -> {
                val reasons = q.getAll("reasons")
                page("notifications", notifications(me).filter { reasons == null || it.first in reasons }, q, limit) { (reason, rec) ->
                    buildJsonObject {
                        put("uri", rec.uri)
                        put("cid", rec.cid)
                        put("author", basic(users.getValue(rec.repo)))
                        put("reason", reason)
                        (if (reason == "like" || reason == "repost") rec.str("subject", "uri") else null)?.let { put("reasonSubject", it) }
                        put("record", rec.value)
                        // Always false in this stub, whereas the real service sets isRead from the
                        // time notifications were last marked seen.
                        put("isRead", false)
                        put("indexedAt", rec.indexedAt)
                    }
                }
            }
            "app.bsky.graph.getFollowers" -> {
                val actor = userOf(q["actor"]).did
                page("followers", newest("app.bsky.graph.follow").filter { it.str("subject") == actor }, q, limit) { basic(users.getValue(it.repo)) }
            }
            "app.bsky.feed.getPostThread" -> {
                val rec = find(q["uri"]) ?: fail(HttpStatusCode.BadRequest, "NotFound", "Post not found: ${q["uri"]}")
                buildJsonObject { put("thread", threadNode(rec, me, q["depth"]?.toIntOrNull() ?: 6, withParent = true)) }
            }
            else -> fail(HttpStatusCode.NotImplemented, "MethodNotImplemented", "Method Not Implemented")
        }
    }

    private fun createSession(body: JsonObject): JsonObject {
        val handle = body.s("identifier")?.removePrefix("@")?.lowercase().orEmpty()
        // Any non-empty password is accepted, and an unknown handle is registered on the spot. The
        // real server answers 401 AuthenticationRequired for a wrong password or an unknown
        // account.
        if (handle.isEmpty() || body.s("password").isNullOrEmpty()) {
            fail(HttpStatusCode.Unauthorized, "AuthenticationRequired", "Invalid identifier or password")
        }
        val user = users.values.firstOrNull { it.handle == handle }
            ?: User("did:plc:" + hash(handle).take(24), handle).also { users[it.did] = it }
        return issueSession(user)
    }

    private fun issueSession(user: User): JsonObject {
        val access = "access-" + UUID.randomUUID()
        val refresh = "refresh-" + UUID.randomUUID()
        accessTokens[access] = Session(user.did)
        refreshTokens[refresh] = user.did
        return buildJsonObject {
            put("did", user.did)
            put("handle", user.handle)
            put("accessJwt", access)
            put("refreshJwt", refresh)
        }
    }

    private fun createRecord(body: JsonObject, me: String): JsonObject {
        if (body.s("repo") != me && body.s("repo") != users.getValue(me).handle) {
            fail(HttpStatusCode.BadRequest, "InvalidRequest", "Not your repo")
        }
        val collection = body.s("collection") ?: fail(HttpStatusCode.BadRequest, "InvalidRequest", "collection is required")
        val value = body["record"] as? JsonObject ?: fail(HttpStatusCode.BadRequest, "InvalidRequest", "record is required")
        // Any rkey, swapCommit or validate field in the body is ignored, and the key comes from a
        // counter. The real createRecord honours an rkey given by the caller.
        val rkey = "3l" + (++counter).toString().padStart(11, '0')
        // The cid is a hex SHA-256 of the key and record text behind a fixed prefix. It is not a
        // CID of the record's DAG-CBOR encoding, as on the real network.
        val rec = Rec(me, collection, rkey, value, "bafyrei" + hash("$me/$collection/$rkey$value").take(40), Instant.now().toString())
        records.add(rec)
        return buildJsonObject { put("uri", rec.uri); put("cid", rec.cid) }
    }

    private fun notifications(me: String): List<Pair<String, Rec>> = newest(null).filter { it.repo != me }.mapNotNull { rec ->
        val mine = { uri: String? -> uri != null && find(uri)?.repo == me }
        val reason = when (rec.collection) {
            "app.bsky.feed.like" -> "like".takeIf { mine(rec.str("subject", "uri")) }
            "app.bsky.feed.repost" -> "repost".takeIf { mine(rec.str("subject", "uri")) }
            "app.bsky.graph.follow" -> "follow".takeIf { rec.str("subject") == me }
            "app.bsky.feed.post" -> when {
                mine(rec.str("reply", "parent", "uri")) -> "reply"
                mentions(rec).contains(me) -> "mention"
                mine(rec.str("embed", "record", "uri")) -> "quote"
                else -> null
            }
            else -> null
        }
        reason?.let { it to rec }
    }

    private fun mentions(rec: Rec): List<String> = (rec.value["facets"] as? JsonArray).orEmpty().flatMap { facet ->
        ((facet as? JsonObject)?.get("features") as? JsonArray).orEmpty().mapNotNull { (it as? JsonObject)?.s("did") }
    }

    private fun profile(user: User, me: String): JsonObject = buildJsonObject {
        put("did", user.did)
        put("handle", user.handle)
        put("followersCount", records.count { it.collection == "app.bsky.graph.follow" && it.str("subject") == user.did })
        put("followsCount", records.count { it.collection == "app.bsky.graph.follow" && it.repo == user.did })
        put("postsCount", records.count { it.collection == "app.bsky.feed.post" && it.repo == user.did })
        putJsonObject("viewer") {
            ownRecord(me, "app.bsky.graph.follow") { it.str("subject") == user.did }?.let { put("following", it) }
            ownRecord(user.did, "app.bsky.graph.follow") { it.str("subject") == me }?.let { put("followedBy", it) }
            ownRecord(me, "app.bsky.graph.block") { it.str("subject") == user.did }?.let { put("blocking", it) }
            // Always false in this stub, whereas the real profile view reports whether the caller
            // has muted this account.
            put("muted", false)
        }
    }

    private fun basic(user: User) = buildJsonObject { put("did", user.did); put("handle", user.handle) }

    private fun postView(rec: Rec, me: String): JsonObject = buildJsonObject {
        put("uri", rec.uri)
        put("cid", rec.cid)
        put("author", basic(users.getValue(rec.repo)))
        put("record", rec.value)
        put("replyCount", records.count { it.str("reply", "parent", "uri") == rec.uri })
        put("repostCount", records.count { it.collection == "app.bsky.feed.repost" && it.str("subject", "uri") == rec.uri })
        put("likeCount", records.count { it.collection == "app.bsky.feed.like" && it.str("subject", "uri") == rec.uri })
        put("indexedAt", rec.indexedAt)
        putJsonObject("viewer") {
            ownRecord(me, "app.bsky.feed.like") { it.str("subject", "uri") == rec.uri }?.let { put("like", it) }
            ownRecord(me, "app.bsky.feed.repost") { it.str("subject", "uri") == rec.uri }?.let { put("repost", it) }
        }
    }

    /** A post, or a repost shown as its subject with the reposter as the reason; replies carry their root and parent. */
    private fun feedItem(rec: Rec, me: String): JsonObject = buildJsonObject {
        val post = if (rec.collection == "app.bsky.feed.repost") find(rec.str("subject", "uri")) ?: rec else rec
        put("post", postView(post, me))
        val parent = find(post.str("reply", "parent", "uri"))
        if (parent != null) putJsonObject("reply") {
            put("root", postView(find(post.str("reply", "root", "uri")) ?: parent, me))
            put("parent", postView(parent, me))
        }
        if (post !== rec) putJsonObject("reason") {
            put("\$type", "app.bsky.feed.defs#reasonRepost")
            put("by", basic(users.getValue(rec.repo)))
        }
    }

    private fun threadNode(rec: Rec, me: String, depth: Int, withParent: Boolean): JsonObject = buildJsonObject {
        put("\$type", "app.bsky.feed.defs#threadViewPost")
        put("post", postView(rec, me))
        if (withParent) find(rec.str("reply", "parent", "uri"))?.let { put("parent", threadNode(it, me, 0, withParent = true)) }
        if (depth > 0) put("replies", buildJsonArray {
            records.filter { it.str("reply", "parent", "uri") == rec.uri }.forEach { add(threadNode(it, me, depth - 1, withParent = false)) }
        })
    }

    private fun <T> page(key: String, items: List<T>, q: Parameters, limit: Int, view: (T) -> JsonObject): JsonObject {
        // The cursor is a plain offset into the list as it stands now. Records added between pages
        // therefore shift what the next page shows, whereas real cursors are opaque.
        val from = q["cursor"]?.toIntOrNull() ?: 0
        val slice = items.drop(from).take(limit)
        return buildJsonObject {
            put(key, JsonArray(slice.map(view)))
            if (from + slice.size < items.size) put("cursor", (from + slice.size).toString())
        }
    }

    private fun follows(did: String) = records.filter { it.repo == did && it.collection == "app.bsky.graph.follow" }.mapNotNull { it.str("subject") }.toSet()

    private fun ownRecord(repo: String, collection: String, match: (Rec) -> Boolean): String? =
        records.firstOrNull { it.repo == repo && it.collection == collection && match(it) }?.uri

    private fun newest(collection: String?) = records.filter { collection == null || it.collection == collection }.asReversed()

    private fun find(uri: String?) = records.firstOrNull { it.uri == uri && it.collection == "app.bsky.feed.post" }

    private fun userOf(actor: String?): User {
        val key = actor?.removePrefix("@")?.lowercase()
        return users[key] ?: users.values.firstOrNull { it.handle == key }
            ?: fail(HttpStatusCode.BadRequest, "InvalidRequest", "Unable to resolve actor: $actor")
    }

    private fun JsonObject.s(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull

    private fun fail(status: HttpStatusCode, error: String, message: String): Nothing = throw Failure(status, error, message)

    private fun hash(text: String) = MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}

/** Runs the stand-in alone and prints its address. */
fun main() {
    println(BlueskyStandIn().start())
    Thread.currentThread().join()
}
