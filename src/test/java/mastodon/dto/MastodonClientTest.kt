package mastodon.dto

import accountcache.AccountCache
import app.login.MastodonOAuth
import app.model.Account
import app.model.NotificationType
import app.model.Platform
import app.model.PostRequest
import app.model.StatusUpdate
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.request.get
import io.ktor.http.HttpStatusCode
import io.ktor.http.Url
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.mastodon.MastodonStandIn

class MastodonClientTest {
    private val server = MastodonStandIn().start()
    private val http = HttpClient(OkHttp) { install(WebSockets); followRedirects = false }

    @After
    fun stop() {
        http.close()
        server.stop()
    }

    private fun client(token: String, userId: String = "") =
        MastodonClient(Account(1, Platform.MASTODON, server.url, userId, "me", "Me", null), http, AccountCache { token })

    private fun post(text: String, replyTo: String? = null) = PostRequest(text, replyTo, null, null, emptyList(), null, null, null, null)

    @Test
    fun signInRegistersTheAppTradesTheCodeAndReadsTheAccount() = runBlocking {
        val app = SubmitFormHandler(http, server.url) { null }
            .register(appName = "FastSM", redirectUri = "fastsm://oauth", scopes = "read write follow push", website = "https://fastsm.example")
        val authorize = http.get("${server.url}/oauth/authorize?response_type=code&client_id=${app.client_id}&redirect_uri=fastsm://oauth&login=alice")
        val redirect = Url(authorize.headers["Location"]!!)
        assertEquals("fastsm", redirect.protocol.name)
        val code = redirect.parameters["code"]!!
        val token = MastodonOAuth(http, server.url) { null }
            .exchangeCode(app.client_id, app.client_secret, code, "fastsm://oauth", "read write follow push")
        val me = MastodonOAuth(http, server.url) { token.access_token }.verifyCredentials()
        assertEquals("alice", me.username)
        // A code is good for one exchange only.
        val again = runCatching { MastodonOAuth(http, server.url) { null }.exchangeCode(app.client_id, app.client_secret, code, "fastsm://oauth", "read") }
        assertEquals(HttpStatusCode.BadRequest, (again.exceptionOrNull() as ClientRequestException).response.status)
    }

    @Test
    fun aPostComesBackOnTheHomeTimelineAndThroughTheBareHostForm() = runBlocking {
        val alice = client(server.createUser("alice"))
        val sent = alice.post(post("hello <world> & all"))
        val home = alice.getHomeTimeline(20, null)
        assertEquals(listOf(sent.id), home.map { it.id })
        assertEquals("hello <world> & all", home.single().text)
        // Paging: nothing is older than the only post.
        assertTrue(alice.getHomeTimeline(20, sent.id).isEmpty())
        assertEquals("http://127.0.0.1:1", MastodonApi.instanceUrl("http://127.0.0.1:1/"))
        assertEquals("https://mastodon.example", MastodonApi.instanceUrl("mastodon.example"))
    }

    @Test
    fun favouriteTogglesTheFlagAndCountAndNotifiesTheAuthor() = runBlocking {
        val bobToken = server.createUser("bob")
        val bob = client(bobToken)
        val alice = client(server.createUser("alice"))
        val status = bob.post(post("a post worth liking"))
        val bobId = status.account.id
        assertTrue(alice.follow(bobId).following)

        alice.favourite(status.id)
        val liked = alice.getHomeTimeline(20, null).single()
        assertTrue(liked.favourited)
        assertEquals(1, liked.favouritesCount)
        val note = bob.fetchNotifications(20, null).first { it.type == NotificationType.FAVOURITE }
        assertEquals("alice", note.account.username)
        assertEquals(status.id, note.status?.id)

        alice.unfavourite(status.id)
        val unliked = alice.getHomeTimeline(20, null).single()
        assertFalse(unliked.favourited)
        assertEquals(0, unliked.favouritesCount)
    }

    @Test
    fun anErrorAnswerReachesTheCallerAsAResponseException() = runBlocking {
        val alice = client(server.createUser("alice"))
        val missing = runCatching { alice.favourite("999999") }.exceptionOrNull()
        assertEquals(HttpStatusCode.NotFound, (missing as ClientRequestException).response.status)
        // Members whose callers treat a failure as "none" give null instead.
        assertNull(alice.getStatusSource("999999"))
        assertNull(alice.getHomeMarker())
        val unauthorized = runCatching { client("wrong-token").getHomeTimeline(20, null) }.exceptionOrNull()
        assertEquals(HttpStatusCode.Unauthorized, (unauthorized as ClientRequestException).response.status)
    }

    @Test
    fun theUserStreamDeliversAFollowedAccountsNewPost() = runBlocking {
        val bob = client(server.createUser("bob"))
        val alice = client(server.createUser("alice"))
        val bobId = bob.post(post("first")).account.id
        alice.follow(bobId)
        val event = async { withTimeout(10_000) { alice.events().first { it is StatusUpdate } } }
        // The stream is open once the server knows it; a post made before that would not be pushed.
        var sent: String? = null
        while (!event.isCompleted) {
            sent = bob.post(post("live ${System.nanoTime()}")).text
            kotlinx.coroutines.delay(200)
        }
        assertTrue((event.await() as StatusUpdate).status.text.startsWith("live"))
        assertTrue(sent!!.startsWith("live"))
    }
}
