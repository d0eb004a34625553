// Mastodon stand-in: a small in-memory Mastodon API, OAuth and user-stream server on 127.0.0.1, for tests and the start command.
package stubs.mastodon

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import io.ktor.http.content.PartData
import io.ktor.http.content.forEachPart
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.contentType
import io.ktor.server.request.receiveMultipart
import io.ktor.server.request.receiveParameters
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondRedirect
import io.ktor.server.response.respondText
import io.ktor.server.routing.RoutingContext
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.utils.io.readRemaining
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.io.readByteArray
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Start with [start]; [url] is what the app takes as the instance. Every answer comes from what was sent before. */
class MastodonStandIn(private val maxCharacters: Int = 500) {
	class User(val id: String, val username: String, var displayName: String) {
		val following = mutableSetOf<String>()
		val blocking = mutableSetOf<String>()
		val muting = mutableSetOf<String>()
		val notes = mutableMapOf<String, String>()
		var homeMarker: String? = null
	}

	class Status(
		val id: String, val author: User, var text: String, var spoiler: String, val visibility: String,
		val inReplyTo: Status?, val reblogOf: Status?, val quoteOf: Status?, val media: List<Media>, val mentions: List<User>,
		val createdAt: String = Instant.now().toString(), val poll: Poll? = null,
	) {
		val favouritedBy = mutableSetOf<String>()
		val bookmarkedBy = mutableSetOf<String>()
	}

	class Media(val id: String, val type: String, val fileName: String, var description: String?, val bytes: ByteArray, val contentType: String)
	class Poll(val options: List<String>, val expiresAt: String, val multiple: Boolean)
	class Notification(val id: String, val owner: User, val type: String, val from: User, val status: Status?)
	class UserList(val id: String, val owner: User, val title: String, val members: MutableSet<String> = mutableSetOf())

	private val lock = Any()
	private var nextId = 100L
	private fun newId() = (nextId++).toString()
	private val users = linkedMapOf<String, User>()
	private val tokens = mutableMapOf<String, User>()
	private val apps = mutableMapOf<String, Pair<String, String>>() // client_id -> (secret, redirect_uri)
	private val codes = mutableMapOf<String, Pair<String, User>>() // code -> (client_id, user)
	private val statuses = linkedMapOf<String, Status>()
	private val media = mutableMapOf<String, Media>()
	private val notifications = mutableListOf<Notification>()
	private val lists = linkedMapOf<String, UserList>()
	private val streams = mutableMapOf<Channel<String>, User>()

	private lateinit var server: EmbeddedServer<*, *>
	lateinit var url: String
		private set

	/** Signs up a user and returns an access token for them (the authorize page does the same for `login`). */
	fun createUser(username: String): String = synchronized(lock) {
		val user = users.values.firstOrNull { it.username == username }
			?: User(newId(), username, username.replaceFirstChar { it.uppercase() }).also { users[it.id] = it }
		UUID.randomUUID().toString().also { tokens[it] = user }
	}

	/**
	 * Lists can be made only through this helper, because this stub serves no POST route for them,
	 * unlike the real API.
	 */
	fun createList(token: String, title: String): String = synchronized(lock) {
		val list = UserList(newId(), tokens.getValue(token), title)
		lists[list.id] = list
		list.id
	}

	fun start(): MastodonStandIn {
		server = embeddedServer(CIO, host = "127.0.0.1", port = 0) { install(WebSockets); routes() }.start(wait = false)
		url = "http://127.0.0.1:" + runBlocking { server.engine.resolvedConnectors().first().port }
		return this
	}

	fun stop() = server.stop(100, 500)

	private class Answer(val status: HttpStatusCode, val body: JsonElement) : Exception()

	private fun fail(code: HttpStatusCode, message: String): Nothing = throw Answer(code, buildJsonObject { put("error", message) })

	private fun io.ktor.server.application.Application.routes() = routing {
		post("/api/v1/apps") { answer { form ->
			val id = UUID.randomUUID().toString()
			val secret = UUID.randomUUID().toString()
			apps[id] = secret to (form["redirect_uris"] ?: fail(HttpStatusCode.UnprocessableEntity, "redirect_uris missing"))
			buildJsonObject {
				put("id", newId()); put("name", form["client_name"]); put("website", form["website"])
				put("client_id", id); put("client_secret", secret); put("redirect_uri", form["redirect_uris"])
			}
		} }
		get("/oauth/authorize") {
			val q = call.request.queryParameters
			val redirect = q["redirect_uri"] ?: ""
			val app = apps[q["client_id"]]
			if (app == null || app.second != redirect) {
				call.respondRedirect("$redirect?error=invalid_client"); return@get
			}
			val code = UUID.randomUUID().toString()
			// No login or consent page is shown. The code is issued straight away for the user
			// named by the nonstandard login query parameter, or "user" when it is absent.
			synchronized(lock) { codes[code] = q["client_id"]!! to tokens.getValue(createUser(q["login"] ?: "user")) }
			call.respondRedirect("$redirect?code=$code")
		}
		post("/oauth/token") { answer { form ->
			val (clientId, user) = codes.remove(form["code"]) ?: fail(HttpStatusCode.BadRequest, "invalid_grant")
			// grant_type and redirect_uri are not checked here, whereas the real token endpoint
			// requires both for the authorization-code flow.
			if (clientId != form["client_id"] || apps[clientId]?.first != form["client_secret"]) fail(HttpStatusCode.Unauthorized, "invalid_client")
			val token = UUID.randomUUID().toString()
			tokens[token] = user
			buildJsonObject {
				put("access_token", token); put("token_type", "Bearer"); put("scope", form["scope"] ?: "read")
				put("created_at", Instant.now().epochSecond)
			}
		} }
		get("/api/v1/accounts/verify_credentials") { answer { account(me()) } }
		get("/api/v1/accounts/lookup") { answer { form ->
			val acct = form["acct"]?.removePrefix("@")?.substringBefore('@')
			account(users.values.firstOrNull { it.username == acct } ?: fail(HttpStatusCode.NotFound, "Record not found"))
		} }
		get("/api/v1/accounts/relationships") { answer { form ->
			val me = me()
			JsonArray(form.getAll("id[]").orEmpty().map { relationship(me, user(it)) })
		} }
		get("/api/v1/accounts/{id}") { answer { account(user(param("id"))) } }
		get("/api/v1/accounts/{id}/statuses") { answer { form ->
			val author = user(param("id"))
			val viewer = viewerOrNull()
			page(form, statuses.values.filter { it.author == author && visibleTo(it, viewer) && !(form["exclude_replies"] == "true" && it.inReplyTo != null) }, viewer)
		} }
		get("/api/v1/accounts/{id}/lists") { answer {
			val me = me()
			JsonArray(lists.values.filter { it.owner == me && param("id") in it.members }.map(::list))
		} }
		post("/api/v1/accounts/{id}/{action}") { answer { form ->
			val me = me()
			val other = user(param("id"))
			when (param("action")) {
				"follow" -> if (me.following.add(other.id)) notify(other, "follow", me, null)
				"unfollow" -> me.following.remove(other.id)
				"block" -> { me.blocking.add(other.id); me.following.remove(other.id) }
				"unblock" -> me.blocking.remove(other.id)
				"mute" -> me.muting.add(other.id)
				"note" -> me.notes[other.id] = form["comment"] ?: ""
				else -> fail(HttpStatusCode.NotFound, "Record not found")
			}
			relationship(me, other)
		} }
		get("/api/v1/timelines/home") { answer { form ->
			val me = me()
			page(form, statuses.values.filter { (it.author == me || it.author.id in me.following) && it.author.id !in me.muting && visibleTo(it, me) }, me)
		} }
		get("/api/v1/timelines/public") { answer { form ->
			page(form, statuses.values.filter { it.visibility == "public" && it.reblogOf == null }, viewerOrNull())
		} }
		get("/api/v1/timelines/tag/{tag}") { answer { form ->
			val tag = "#" + param("tag").lowercase()
			page(form, statuses.values.filter { it.visibility == "public" && tag in it.text.lowercase().split(Regex("[^#\\w]+")) }, viewerOrNull())
		} }
		get("/api/v1/timelines/list/{id}") { answer { form ->
			val me = me()
			val list = lists[param("id")]?.takeIf { it.owner == me } ?: fail(HttpStatusCode.NotFound, "Record not found")
			page(form, statuses.values.filter { it.author.id in list.members && visibleTo(it, me) }, me)
		} }
		get("/api/v1/favourites") { answer { form -> val me = me(); page(form, statuses.values.filter { me.id in it.favouritedBy }, me) } }
		get("/api/v1/bookmarks") { answer { form -> val me = me(); page(form, statuses.values.filter { me.id in it.bookmarkedBy }, me) } }
		post("/api/v1/statuses") { answer { form -> postStatus(me(), form) } }
		get("/api/v1/statuses/{id}") { answer { status(ownStatus(null), viewerOrNull()) } }
		put("/api/v1/statuses/{id}") { answer { form ->
			val me = me()
			val s = ownStatus(me)
			s.text = form["status"] ?: s.text
			s.spoiler = form["spoiler_text"] ?: s.spoiler
			// No edited_at or edit history is recorded, unlike the real edit endpoint.
			status(s, me).also { push(s, "status.update", it.toString()) }
		} }
		delete("/api/v1/statuses/{id}") { answer {
			val me = me()
			val s = ownStatus(me)
			statuses.values.removeIf { it == s || it.reblogOf == s }
			push(s, "delete", s.id)
			status(s, me)
		} }
		get("/api/v1/statuses/{id}/source") { answer { val s = ownStatus(me()); buildJsonObject { put("id", s.id); put("text", s.text); put("spoiler_text", s.spoiler) } } }
		get("/api/v1/statuses/{id}/context") { answer {
			val viewer = viewerOrNull()
			val s = ownStatus(null)
			val ancestors = generateSequence(s.inReplyTo) { it.inReplyTo }.toList().reversed()
			fun below(p: Status): List<Status> = statuses.values.filter { it.inReplyTo == p }.flatMap { listOf(it) + below(it) }
			buildJsonObject {
				put("ancestors", JsonArray(ancestors.filter { visibleTo(it, viewer) }.map { status(it, viewer) }))
				put("descendants", JsonArray(below(s).filter { visibleTo(it, viewer) }.map { status(it, viewer) }))
			}
		} }
		post("/api/v1/statuses/{id}/{action}") { answer {
			val me = me()
			val s = ownStatus(null).let { it.reblogOf ?: it }
			when (param("action")) {
				"favourite" -> if (s.favouritedBy.add(me.id)) notify(s.author, "favourite", me, s)
				"unfavourite" -> s.favouritedBy.remove(me.id)
				"bookmark" -> s.bookmarkedBy.add(me.id)
				"unbookmark" -> s.bookmarkedBy.remove(me.id)
				"reblog" -> if (statuses.values.none { it.author == me && it.reblogOf == s }) {
					val boost = Status(newId(), me, "", "", "public", null, s, null, emptyList(), emptyList())
					statuses[boost.id] = boost
					notify(s.author, "reblog", me, s)
					push(boost, "update", status(boost, null).toString())
				}
				"unreblog" -> statuses.values.filter { it.author == me && it.reblogOf == s }.forEach {
					statuses.remove(it.id); push(it, "delete", it.id)
				}
				else -> fail(HttpStatusCode.NotFound, "Record not found")
			}
			// The original status is returned for every action, whereas the real reblog endpoint
			// returns the new boost that wraps it.
			status(s, me)
		} }
		post("/api/v2/media") {
			val token = bearer()
			var file: Media? = null
			call.receiveMultipart().forEachPart { part ->
				if (part is PartData.FileItem) {
					val bytes = part.provider().readRemaining().readByteArray()
					val type = part.contentType ?: ContentType.Application.OctetStream
					file = Media(newIdLocked(), part.contentType?.contentType ?: "image", "${part.originalFileName ?: "file"}-${bytes.size}", null, bytes, type.toString())
				}
				part.dispose()
			}
			answer(token) { media[file!!.id] = file!!; media(file!!) }
		}
		// The uploaded file itself, at the url and preview_url its attachment gives.
		get("/media/{id}/{name}") {
			// The name segment is ignored, so preview_url serves the full uploaded file rather
			// than a thumbnail.
			val m = synchronized(lock) { media[call.parameters["id"]] }
			if (m == null) call.respondText("Not found", status = HttpStatusCode.NotFound)
			else call.respondBytes(m.bytes, ContentType.parse(m.contentType))
		}
		get("/api/v1/media/{id}") { answer { me(); media(media[param("id")] ?: fail(HttpStatusCode.NotFound, "Record not found")) } }
		put("/api/v1/media/{id}") { answer { form ->
			me()
			val m = media[param("id")] ?: fail(HttpStatusCode.NotFound, "Record not found")
			m.description = form["description"]
			media(m)
		} }
		get("/api/v1/notifications") { answer { form ->
			val me = me()
			val types = form.getAll("types[]")
			val mine = notifications.filter { it.owner == me && (types == null || it.type in types) }.reversed()
			JsonArray(paged(form, mine) { it.id }.map(::notification))
		} }
		get("/api/v1/markers") { answer {
			val me = me()
			buildJsonObject { me.homeMarker?.let { id -> put("home", buildJsonObject { put("last_read_id", id) }) } }
		} }
		post("/api/v1/markers") { answer { form ->
			val me = me()
			// Only the home marker is stored. A notifications marker is ignored, unlike the real
			// API, which keeps both.
			form["home[last_read_id]"]?.let { me.homeMarker = it }
			buildJsonObject { me.homeMarker?.let { id -> put("home", buildJsonObject { put("last_read_id", id) }) } }
		} }
		get("/api/v1/lists") { answer { val me = me(); JsonArray(lists.values.filter { it.owner == me }.map(::list)) } }
		post("/api/v1/lists/{id}/accounts") { answer { form -> ownList().members.addAll(form.getAll("account_ids[]").orEmpty()); JsonObject(emptyMap()) } }
		delete("/api/v1/lists/{id}/accounts") { answer { form -> ownList().members.removeAll(form.getAll("account_ids[]").orEmpty().toSet()); JsonObject(emptyMap()) } }
		delete("/api/v1/lists/{id}") { answer { lists.remove(ownList().id); JsonObject(emptyMap()) } }
		get("/api/v2/search") { answer { form ->
			val viewer = viewerOrNull()
			val q = form["q"].orEmpty().lowercase().removePrefix("@")
			val limit = form["limit"]?.toIntOrNull() ?: 20
			val found = statuses.values.filter { visibleTo(it, viewer) && it.reblogOf == null && (q in it.text.lowercase() || statusUrl(it) == form["q"]) }
			buildJsonObject {
				put("accounts", JsonArray(users.values.filter { q in it.username.lowercase() || q in it.displayName.lowercase() }.take(limit).map(::account)))
				put("statuses", JsonArray(found.reversed().take(limit).map { status(it, viewer) }))
				put("hashtags", JsonArray(found.flatMap { s -> Regex("#(\\w+)").findAll(s.text).map { it.groupValues[1].lowercase() }.toList() }
					.distinct().filter { q.removePrefix("#") in it }.take(limit).map { tag -> buildJsonObject { put("name", tag); put("url", "$url/tags/$tag") } }))
			}
		} }
		get("/api/v1/instance") { answer {
			buildJsonObject {
				put("uri", url.removePrefix("http://")); put("title", "Mastodon stand-in"); put("max_toot_chars", maxCharacters)
				put("configuration", buildJsonObject { put("statuses", buildJsonObject { put("max_characters", maxCharacters) }) })
			}
		} }
		webSocket("/api/v1/streaming") {
			val user = synchronized(lock) { tokens[call.request.queryParameters["access_token"] ?: bearerOf(call)] }
			if (user == null) { close(io.ktor.websocket.CloseReason(io.ktor.websocket.CloseReason.Codes.VIOLATED_POLICY, "unauthorized")); return@webSocket }
			val channel = Channel<String>(Channel.UNLIMITED)
			synchronized(lock) { streams[channel] = user }
			val reader = launch { for (ignored in incoming) Unit }
			try {
				launch { reader.join(); channel.close() }
				for (message in channel) send(Frame.Text(message))
			} finally {
				synchronized(lock) { streams.remove(channel) }
			}
		}
	}

	// ---- request helpers; every handler body runs under the lock ----

	private class Req(val call: ApplicationCall, val token: String?)
	private val current = ThreadLocal<Req>()

	private fun bearerOf(call: ApplicationCall) = call.request.headers["Authorization"]?.removePrefix("Bearer ")?.trim()
	private fun RoutingContext.bearer() = bearerOf(call)
	private fun newIdLocked() = synchronized(lock) { newId() }

	private suspend fun RoutingContext.answer(token: String? = bearer(), body: (Parameters) -> JsonElement) {
		val form = if (call.request.contentType().match(ContentType.Application.FormUrlEncoded)) call.receiveParameters() else Parameters.Empty
		val all = Parameters.build { appendAll(call.request.queryParameters); appendAll(form) }
		val (code, json) = synchronized(lock) {
			current.set(Req(call, token))
			try { HttpStatusCode.OK to body(all) } catch (a: Answer) { a.status to a.body } finally { current.remove() }
		}
		call.respondText(json.toString(), ContentType.Application.Json, code)
	}

	private fun param(name: String) = current.get().call.parameters[name]!!
	private fun viewerOrNull() = current.get().token?.let { tokens[it] }
	private fun me() = viewerOrNull() ?: fail(HttpStatusCode.Unauthorized, "The access token is invalid")
	private fun user(id: String) = users[id] ?: fail(HttpStatusCode.NotFound, "Record not found")
	private fun ownStatus(owner: User?) = statuses[param("id")]?.takeIf { owner == null || it.author == owner } ?: fail(HttpStatusCode.NotFound, "Record not found")
	private fun ownList() = lists[param("id")]?.takeIf { it.owner == me() } ?: fail(HttpStatusCode.NotFound, "Record not found")

	private fun visibleTo(s: Status, viewer: User?): Boolean = when (s.visibility) {
		"public", "unlisted" -> true
		"private" -> viewer != null && (viewer == s.author || s.author.id in viewer.following || viewer in s.mentions)
		else -> viewer != null && (viewer == s.author || viewer in s.mentions)
	}

	/** Newest first, below max_id, at most limit (default 20). */
	private fun <T> paged(form: Parameters, items: List<T>, id: (T) -> String): List<T> {
		val maxId = form["max_id"]?.toLongOrNull()
		// Only max_id and limit are honoured. since_id and min_id are ignored, and no Link header
		// is sent, although real clients use it to page.
		return items.filter { maxId == null || id(it).toLong() < maxId }.take(form["limit"]?.toIntOrNull() ?: 20)
	}

	private fun page(form: Parameters, items: Collection<Status>, viewer: User?) =
		JsonArray(paged(form, items.reversed()) { it.id }.map { status(it, viewer) })

	private fun postStatus(me: User, form: Parameters): JsonElement {
		val text = form["status"].orEmpty()
		val mediaList = form.getAll("media_ids[]").orEmpty().map { media[it] ?: fail(HttpStatusCode.UnprocessableEntity, "Unknown media $it") }
		if (text.isBlank() && mediaList.isEmpty()) fail(HttpStatusCode.UnprocessableEntity, "Validation failed: Text can't be blank")
		if (text.length > maxCharacters) fail(HttpStatusCode.UnprocessableEntity, "Validation failed: Text is too long")
		val inReplyTo = form["in_reply_to_id"]?.let { statuses[it] ?: fail(HttpStatusCode.NotFound, "Record not found") }
		val quote = form["quoted_status_id"]?.let { statuses[it] ?: fail(HttpStatusCode.NotFound, "Record not found") }
		val mentioned = Regex("@(\\w+)").findAll(text).mapNotNull { m -> users.values.firstOrNull { it.username == m.groupValues[1] } }.toSet()
		val visibility = form["visibility"] ?: "public"
		// A scheduled post is answered but never stored or published later, as the real server
		// would do.
		form["scheduled_at"]?.let { at ->
			return buildJsonObject {
				put("id", newId()); put("scheduled_at", at)
				put("params", buildJsonObject { put("text", text); put("visibility", visibility); put("in_reply_to_id", inReplyTo?.id) })
			}
		}
		// The poll carries no id and no vote counts, so it cannot be voted on here.
		val poll = form.getAll("poll[options][]")?.let { options ->
			val expiresIn = form["poll[expires_in]"]?.toLongOrNull() ?: fail(HttpStatusCode.UnprocessableEntity, "Validation failed: Poll expires_in missing")
			Poll(options, Instant.now().plusSeconds(expiresIn).toString(), form["poll[multiple]"] == "true")
		}
		val s = Status(newId(), me, text, form["spoiler_text"].orEmpty(), visibility, inReplyTo, null, quote, mediaList, mentioned.toList(), poll = poll)
		statuses[s.id] = s
		(mentioned + listOfNotNull(inReplyTo?.author)).filter { it != me }.toSet().forEach { notify(it, "mention", me, s) }
		quote?.author?.takeIf { it != me }?.let { notify(it, "quote", me, s) }
		push(s, "update", status(s, null).toString())
		return status(s, me)
	}

	private fun notify(owner: User, type: String, from: User, status: Status?) {
		if (owner == from || from.id in owner.blocking) return
		val n = Notification(newId(), owner, type, from, status)
		notifications += n
		streams.filterValues { it == owner }.keys.forEach { it.trySend(envelope("notification", notification(n).toString())) }
	}

	/** Sends an event about [s] to the streams of its author and of followers who may see it. */
	private fun push(s: Status, event: String, payload: String) {
		streams.forEach { (channel, user) ->
			if ((user == s.author || s.author.id in user.following) && visibleTo(s, user)) {
				// A status JSON made for no viewer is fixed up per receiver for its own flags.
				channel.trySend(envelope(event, if (event == "delete") payload else status(s, user).toString()))
			}
		}
	}

	private fun envelope(event: String, payload: String) =
		buildJsonObject { put("stream", buildJsonArray { add(JsonPrimitive("user")) }); put("event", event); put("payload", payload) }.toString()

	// ---- JSON shapes ----

	private fun statusUrl(s: Status) = "$url/@${s.author.username}/${s.id}"

	private fun account(u: User) = buildJsonObject {
		put("id", u.id); put("username", u.username); put("acct", u.username); put("display_name", u.displayName)
		// The profile note is always empty, and bot and locked are fixed to false, so follows
		// never wait for approval.
		put("note", ""); put("url", "$url/@${u.username}"); put("bot", false); put("locked", false)
		put("followers_count", users.values.count { u.id in it.following }); put("following_count", u.following.size)
		put("statuses_count", statuses.values.count { it.author == u && it.reblogOf == null })
	}

	private fun relationship(me: User, other: User) = buildJsonObject {
		put("id", other.id); put("following", other.id in me.following); put("requested", false)
		put("followed_by", me.id in other.following); put("muting", other.id in me.muting); put("blocking", other.id in me.blocking)
		put("note", me.notes[other.id] ?: "")
	}

	private fun media(m: Media) = buildJsonObject {
		put("id", m.id); put("type", m.type); put("url", "$url/media/${m.id}/${m.fileName}")
		put("preview_url", "$url/media/${m.id}/small"); put("description", m.description)
	}

	private fun list(l: UserList) = buildJsonObject { put("id", l.id); put("title", l.title) }

	private fun notification(n: Notification) = buildJsonObject {
		// created_at is the time of rendering, not the time the notification was made, as it is in
		// the real API.
		put("id", n.id); put("type", n.type); put("created_at", Instant.now().toString()); put("account", account(n.from))
		put("status", n.status?.let { status(it, n.owner) } ?: JsonNull)
	}

	private fun status(s: Status, viewer: User?): JsonObject = buildJsonObject {
		// Mentions, hashtags and URLs stay plain text here, whereas real content links them.
		val html = "<p>" + s.text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>") + "</p>"
		put("id", s.id); put("created_at", s.createdAt); put("account", account(s.author))
		put("content", if (s.reblogOf == null) html else ""); put("spoiler_text", s.spoiler); put("visibility", s.visibility)
		put("url", statusUrl(s)); put("in_reply_to_id", s.inReplyTo?.id); put("in_reply_to_account_id", s.inReplyTo?.author?.id)
		put("favourites_count", s.favouritedBy.size); put("replies_count", statuses.values.count { it.inReplyTo == s })
		put("reblogs_count", statuses.values.count { it.reblogOf == s })
		put("favourited", viewer?.id in s.favouritedBy); put("bookmarked", viewer?.id in s.bookmarkedBy)
		put("reblogged", viewer != null && statuses.values.any { it.author == viewer && it.reblogOf == s })
		put("reblog", s.reblogOf?.let { status(it, viewer) } ?: JsonNull)
		put("media_attachments", JsonArray(s.media.map(::media)))
		put("mentions", JsonArray(s.mentions.map { buildJsonObject { put("id", it.id); put("username", it.username); put("acct", it.username); put("url", "$url/@${it.username}") } }))
		put("poll", s.poll?.let { p ->
			buildJsonObject {
				put("expires_at", p.expiresAt); put("multiple", p.multiple)
				put("options", JsonArray(p.options.map { buildJsonObject { put("title", it) } }))
			}
		} ?: JsonNull)
		s.quoteOf?.let { q -> put("quote", buildJsonObject { put("state", "accepted"); put("quoted_status_id", q.id); put("quoted_status", status(q, viewer)) }) }
	}
}
