/*
 * Drives BlueskyClient end to end against a BlueskyStandIn server. Each test signs users in
 * through BlueskyXrpcClient and keeps their tokens in the app's TokenStore, then posts, likes,
 * replies or reads through the client. The client takes its access token from the store through an
 * AccessTokenProvider and renews it with TokenRefresher. Tests can therefore expire tokens on the
 * server, or delete the stored refresh token, and check what the next call does. The server starts
 * before each test and stops after it, together with the shared HTTP client.
 */
package app.bluesky

import accountcache.AccessTokenProvider
import androidx.test.core.app.ApplicationProvider
import app.model.Account
import app.model.NotificationType
import app.model.Platform
import app.model.PostRequest
import app.storage.TokenStore
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.bluesky.BlueskyStandIn

@RunWith(RobolectricTestRunner::class)
class BlueskyClientTest {
    private val standIn = BlueskyStandIn()
    private lateinit var url: String
    /**
     * Unknown keys in responses are ignored, and with explicitNulls off, null properties are left
     * out when encoding and missing nullable ones decode as null.
     */
    private val http = HttpClient(OkHttp) { install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true; explicitNulls = false }) } }
    private val tokens = TokenStore(ApplicationProvider.getApplicationContext())

    @Before
    fun setUp() {
        url = standIn.start()
    }

    @After
    fun tearDown() {
        http.close()
        standIn.stop()
    }

    /** Signs in as the login does (session, then profile) and keeps the tokens where the app keeps them. */
    private fun signIn(handle: String, id: Long): BlueskyClient = runBlocking {
        val session = BlueskyXrpcClient(http, url).createSession(handle, "app-password")
        val profile = BlueskyXrpcClient(http, url) { session.accessJwt }.getProfile(session.did)
        tokens.saveAccessToken(id, session.accessJwt)
        // The refresh token goes straight into the preferences under "refresh_<id>"; the test that
        // removes "refresh_1" and then sees no refresh shows this is the key the refresher reads.
        tokens.prefs.edit().putString("refresh_$id", session.refreshJwt).apply()
        val account = Account(id, Platform.BLUESKY, url, profile.did, profile.handle, profile.handle, null)
        // The provider lambda reads the store each time it is invoked instead of capturing a
        // token, so a token the refresher saves is visible to later reads.
        BlueskyClient(account, http, AccessTokenProvider { tokens.getAccessToken(id) }, TokenRefresher(http, tokens))
    }

    private fun request(text: String, inReplyToId: String? = null) =
        PostRequest(text, inReplyToId, null, null, ArrayList(), null, null, null, null)

    @Test
    fun postWithMentionShowsOnTimelineAndNotifiesTheMentioned() = runBlocking {
        val alice = signIn("alice.test", 1)
        val bob = signIn("bob.test", 2)
        val posted = alice.post(request("hello @bob.test"))

        val onTimeline = alice.getHomeTimeline(20, null).single()
        assertEquals(posted.id, onTimeline.id)
        assertEquals("hello @bob.test", onTimeline.text)
        // A mention pairs the mentioned account's DID, bob's userId, with the handle as acct.
        assertEquals(listOf(bob.account.userId to "bob.test"), onTimeline.mentions.map { it.id to it.acct })
        val mention = bob.fetchNotifications(20, null).single()
        assertEquals(NotificationType.MENTION, mention.type)
        assertEquals("alice.test", mention.account.acct)
        // username is the handle's first label, "bob" from "bob.test", while acct keeps the whole
        // handle.
        assertEquals("bob", alice.fetchAccount(bob.account.userId).username)
    }

    @Test
    fun likeThenUnlikeTogglesFlagCountAndNotifiesTheAuthor() = runBlocking {
        val alice = signIn("alice.test", 1)
        val bob = signIn("bob.test", 2)
        val post = alice.post(request("like me"))

        assertTrue(bob.favourite(post.id))
        // The like must show both on the viewer's copy (favourited) and in the count, which goes 0
        // to 1 here and back to 0 after the unlike.
        bob.loadPost(post.id).let { assertTrue(it.favourited); assertEquals(1, it.favouritesCount) }
        val like = alice.fetchNotifications(20, null).single()
        assertEquals(NotificationType.FAVOURITE, like.type)
        assertEquals(post.id, like.status?.id)

        assertTrue(bob.unfavourite(post.id))
        bob.loadPost(post.id).let { assertFalse(it.favourited); assertEquals(0, it.favouritesCount) }
    }

    @Test
    fun replyJoinsTheThreadOfItsParent() = runBlocking {
        val alice = signIn("alice.test", 1)
        val bob = signIn("bob.test", 2)
        val root = alice.post(request("root"))
        val reply = bob.reply(root, request("answer", inReplyToId = root.id))

        assertEquals(root.id, reply.inReplyToId)
        // The thread is read from both ends: the root lists the reply as its only descendant, and
        // the reply lists the root as its only ancestor.
        assertEquals(listOf(reply.id), alice.fetchStatusContext(root.id).descendants.map { it.id })
        assertEquals(listOf(root.id), alice.fetchStatusContext(reply.id).ancestors.map { it.id })
    }

    @Test
    fun expiredTokenIsRefreshedOnceAndTheCallRetried() = runBlocking {
        val alice = signIn("alice.test", 1)
        val before = tokens.getAccessToken(1)
        // From here the stored access token is rejected, so the next call has to go through the
        // refresh path.
        standIn.expireAccessTokens()

        // An empty timeline rather than an error means the call was retried after exactly one
        // refresh, and the stored access token is now a different one.
        assertEquals(emptyList<Any>(), alice.getHomeTimeline(20, null))
        assertEquals(1, standIn.refreshCount)
        assertNotEquals(before, tokens.getAccessToken(1))
    }

    @Test
    fun expiredTokenWithoutRefreshTokenReachesTheCaller() = runBlocking {
        val alice = signIn("alice.test", 1)
        tokens.prefs.edit().remove("refresh_1").apply()
        standIn.expireAccessTokens()

        val error = runCatching { alice.getHomeTimeline(20, null) }.exceptionOrNull()
        // With no refresh token, no refresh is tried (refreshCount stays 0), and the server's 400
        // for the expired token reaches the caller as a ResponseException.
        assertEquals(400, (error as ResponseException).response.status.value)
        assertEquals(0, standIn.refreshCount)
    }

    @Test
    fun mentionFacetsUseUtf8ByteOffsetsAndSkipWhatDoesNotResolve() = runBlocking {
        val bob = BlueskyXrpcClient(http, url).createSession("bob.test", "pw")
        // "é" is 2 bytes and "👋" 4, so "@bob.test" spans bytes 8..17; the mail address and the unknown handle give none.
        val facets = MentionParser.resolveMentions(BlueskyXrpcClient(http, url), "é 👋 @bob.test mail@bob.test @nobody.test")

        val facet = facets.single().jsonObject
        val index = facet["index"]!!.jsonObject
        // byteEnd is exclusive: 17 − 8 = 9, the byte length of "@bob.test".
        assertEquals(8 to 17, index["byteStart"]!!.jsonPrimitive.int to index["byteEnd"]!!.jsonPrimitive.int)
        // The single feature carries bob's DID from the session made above, so the parser resolved
        // the handle through the server.
        assertEquals(bob.did, facet["features"]!!.jsonArray.single().jsonObject["did"]!!.jsonPrimitive.content)
    }
}
