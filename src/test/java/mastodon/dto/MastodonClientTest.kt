/*
 * Exercises MastodonClient and the OAuth helpers over real HTTP against a MastodonStandIn server.
 * Each test creates users on the server, wraps their tokens in clients from client(), and checks
 * round trips for posting, timelines, favourites, notifications, the user stream, markers, lists
 * and media uploads. Another test checks how error answers reach callers. One test follows the
 * whole sign-in path: app registration, the authorize redirect and the code exchange, into an
 * AccountRepository on an in-memory Room database. It then posts through the adapter that
 * AccountAdapterCache builds for the stored account. The server and HttpClient are created per
 * test and closed in stop().
 */
package mastodon.dto

import accountcache.AccountAdapterCache
import accountcache.AccessTokenProvider
import androidx.room.Room
import app.account.AccountRepository
import app.bluesky.TokenRefresher
import app.login.MastodonOAuth
import app.model.Account
import app.model.NotificationType
import app.model.Platform
import app.model.PostRequest
import app.model.StatusUpdate
import app.storage.AppPrefs
import app.storage.TokenStore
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
import org.junit.runner.RunWith
import me.fenrolor.fastsm.data.db.FastSmDatabase
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.mastodon.MastodonStandIn

/** Under Robolectric like the other OkHttp tests, so OkHttp's platform probe sees an Android Build class. */
@RunWith(RobolectricTestRunner::class)
class MastodonClientTest {
    private val server = MastodonStandIn().start()
    /**
     * Redirects are not followed, so the Location header of the authorize answer, which carries
     * the code, can be read. WebSockets is installed for the user stream.
     */
    private val http = HttpClient(OkHttp) { install(WebSockets); followRedirects = false }

    @After
    fun stop() {
        http.close()
        server.stop()
    }

    /**
     * The account fields are fixed apart from the user id. The provider lambda returns the given
     * token.
     */
    private fun client(token: String, userId: String = "") =
        MastodonClient(Account(1, Platform.MASTODON, server.url, userId, "me", "Me", null), http, AccessTokenProvider { token })

    /**
     * Only the text and an optional reply id are set; the other PostRequest fields are null or
     * empty.
     */
    private fun post(text: String, replyTo: String? = null) = PostRequest(text, replyTo, null, null, emptyList(), null, null, null, null)

    @Test
    fun signInTradesTheCodeAndTheStoredAccountsAdapterUsesItsToken() = runBlocking {
        // Registration runs without an access token, since the lambda gives null.
        val app = SubmitFormHandler(http, server.url) { null }
            .register(appName = "FastSM", redirectUri = "fastsm://oauth", scopes = "read write follow push", website = "https://fastsm.example")
        val authorize = http.get("${server.url}/oauth/authorize?response_type=code&client_id=${app.clientId}&redirect_uri=fastsm://oauth&login=alice")
        val redirect = Url(authorize.headers["Location"]!!)
        assertEquals("fastsm", redirect.protocol.name)
        val code = redirect.parameters["code"]!!
        val token = MastodonOAuth(http, server.url) { null }
            .exchangeCode(app.clientId, app.clientSecret, code, "fastsm://oauth", "read write follow push")
        // The access token from the exchange authenticates the credentials check.
        val me = MastodonOAuth(http, server.url) { token.accessToken }.verifyCredentials()
        assertEquals("alice", me.username)
        // A code is good for one exchange only.
        val again = runCatching { MastodonOAuth(http, server.url) { null }.exchangeCode(app.clientId, app.clientSecret, code, "fastsm://oauth", "read") }
        // The repeated exchange answers 400, which Ktor raises as ClientRequestException.
        assertEquals(HttpStatusCode.BadRequest, (again.exceptionOrNull() as ClientRequestException).response.status)

        val context = RuntimeEnvironment.getApplication()
        // An in-memory database, closed at the end of the test.
        val db = Room.inMemoryDatabaseBuilder(context, FastSmDatabase::class.java).build()
        val tokens = TokenStore(context)
        val accounts = AccountRepository(db.accountDao(), tokens, AppPrefs(context))
        // Stores the verified id, acct and display name with the token and the app's client id and
        // secret.
        val id = accounts.addMastodonAccount(server.url, me.id, me.acct, me.displayName, null, token.accessToken, app.clientId, app.clientSecret)
        // The adapter is built from the account read back by id, so it works only if the token
        // went through storage.
        val adapter = AccountAdapterCache(http, accounts, TokenRefresher(http, tokens)).getAdapter(accounts.getAccountById(id)!!)
        val sent = adapter.post(post("signed in"))
        // The post is authored by the signed-in user.
        assertEquals(me.id, sent.account.id)
        db.close()
    }

    @Test
    fun aPostComesBackOnTheHomeTimelineAndThroughTheBareHostForm() = runBlocking {
        val alice = client(server.createUser("alice"))
        // The assertion below shows the text comes back exactly as sent, with <, > and & intact.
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
        // Alice follows bob so his post reaches her home timeline; the single() calls below rely
        // on it being the only post there.
        assertTrue(alice.follow(bobId).following)

        alice.favourite(status.id)
        val liked = alice.getHomeTimeline(20, null).single()
        assertTrue(liked.favourited)
        assertEquals(1, liked.favouritesCount)
        // Bob's notifications are searched for the first FAVOURITE; it must name alice and the
        // liked status.
        val note = bob.fetchNotifications(20, null).first { it.type == NotificationType.FAVOURITE }
        assertEquals("alice", note.account.username)
        assertEquals(status.id, note.status?.id)

        alice.unfavourite(status.id)
        val unliked = alice.getHomeTimeline(20, null).single()
        assertFalse(unliked.favourited)
        // Unfavouriting drops the count from 1 back to 0.
        assertEquals(0, unliked.favouritesCount)
    }

    @Test
    fun anErrorAnswerReachesTheCallerAsAResponseException() = runBlocking {
        val alice = client(server.createUser("alice"))
        // Favouriting an unknown id answers 404 as ClientRequestException.
        val missing = runCatching { alice.favourite("999999") }.exceptionOrNull()
        assertEquals(HttpStatusCode.NotFound, (missing as ClientRequestException).response.status)
        // Members whose callers treat a failure as "none" give null instead.
        assertNull(alice.getStatusSource("999999"))
        assertNull(alice.getHomeMarker())
        // A wrong token answers 401 through the same exception.
        val unauthorized = runCatching { client("wrong-token").getHomeTimeline(20, null) }.exceptionOrNull()
        assertEquals(HttpStatusCode.Unauthorized, (unauthorized as ClientRequestException).response.status)
    }

    @Test
    fun theUserStreamDeliversAFollowedAccountsNewPost() = runBlocking {
        val bob = client(server.createUser("bob"))
        val alice = client(server.createUser("alice"))
        val bobId = bob.post(post("first")).account.id
        alice.follow(bobId)
        // Collection starts before any new post and waits up to 10 s for the first StatusUpdate.
        val event = async { withTimeout(10_000) { alice.events().first { it is StatusUpdate } } }
        // The stream is open once the server knows it; a post made before that would not be pushed.
        while (!event.isCompleted) {
            // A "live" post every 200 ms until the event arrives. Several may be sent; any one
            // satisfies the assertion.
            bob.post(post("live"))
            kotlinx.coroutines.delay(200)
        }
        assertEquals("live", (event.await() as StatusUpdate).status.text)
    }
    @Test
    fun theHomeMarkerAndListMembershipsRoundTrip() = runBlocking {
        val bob = client(server.createUser("bob"))
        val aliceToken = server.createUser("alice")
        val alice = client(aliceToken)
        val bobId = bob.post(post("hi")).account.id
        // saveHomeMarker reports success as true, and getHomeMarker reads the same id back.
        assertTrue(alice.saveHomeMarker("123"))
        assertEquals("123", alice.getHomeMarker())

        // The list is created on the server under alice's token.
        val listId = server.createList(aliceToken, "friends")
        alice.addToList(listId, bobId)
        assertEquals(listOf("friends"), alice.fetchListMemberships(bobId).map { it.title })
        // The list timeline shows bob's only post, "hi", once he is a member.
        assertEquals(listOf("hi"), alice.getListTimeline(listId, 20, null).map { it.text })
        alice.removeFromList(listId, bobId)
        assertTrue(alice.fetchListMemberships(bobId).isEmpty())
        // Removing the member leaves the list itself in fetchLists.
        assertEquals(listOf(listId), alice.fetchLists().map { it.id })
    }

    @Test
    fun anUploadedFileWithItsDescriptionGoesOutWithThePost() = runBlocking {
        val alice = client(server.createUser("alice"))
        // Three bytes uploaded as a PNG named cat.png.
        val upload = alice.uploadFile(byteArrayOf(1, 2, 3), "cat.png", "image/png")
        // Not still processing, so the media id can be used at once.
        assertFalse(upload.stillProcessing)
        // Sets the description on the uploaded media before the post refers to it.
        assertTrue(alice.uploadAttachment(upload.mediaId, "a cat"))
        val sent = alice.post(PostRequest("look", null, null, null, listOf(upload.mediaId), null, null, null, null))
        assertEquals("a cat", sent.mediaAttachments.single().description)
        assertEquals(upload.previewUrl, sent.mediaAttachments.single().previewUrl)
        // The server's character limit is 500.
        assertEquals(500, alice.fetchMaxLength())
    }
}
