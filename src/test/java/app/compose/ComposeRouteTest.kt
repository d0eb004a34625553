/*
 * Runs the whole app activity and follows the compose route to a real send against a
 * MastodonStandIn server, then checks what the server stored. open() puts Alice's account into the
 * application container's repository, mounts AppRoot and waits for the home destination before it
 * navigates, so each test starts from the screen it names. Sends resume on the main looper, so
 * most waits here idle Robolectric's main looper by hand on each poll. The server starts when the
 * test class is built and is stopped with the HTTP client after each test.
 */
package app.compose

import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import accountcache.AccessTokenProvider
import app.model.Account
import app.model.Platform
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking
import mastodon.dto.MastodonClient
import me.fenrolor.fastsm.AppRoot
import me.fenrolor.fastsm.FastSmApplication
import me.fenrolor.fastsm.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.mastodon.MastodonStandIn

/** The app's "compose" route against the Mastodon stand-in, with Alice signed in. */
@RunWith(RobolectricTestRunner::class)
class ComposeRouteTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val server = MastodonStandIn().start()
    private val http = HttpClient(OkHttp)

    @After
    fun stop() {
        http.close()
        server.stop()
    }

    /** Alice (account [id], [token]) is stored; home opens, then [route]. */
    private fun open(id: String, token: String, route: String): NavHostController {
        val container = (rule.activity.application as FastSmApplication).container
        runBlocking { container.accountRepository.addMastodonAccount(server.url, id, "alice", "Alice", null, token, null, null) }
        lateinit var nav: NavHostController
        rule.activity.setContent { nav = rememberNavController().also { AppRoot(container, it) } }
        rule.waitForIdle()
        rule.waitUntil(10000) { nav.currentDestination?.route == "home" }
        // runOnIdle runs the navigation on the UI thread once pending work has settled; waitUntil
        // above fails if home is not reached within 10 s.
        rule.runOnIdle { nav.navigate(route) }
        return nav
    }

    @Test
    fun postFromTheAppShowsOnHomeAndGoesBack() {
        val token = server.createUser("alice")
        val alice = MastodonClient(Account(0, Platform.MASTODON, server.url, "", "alice", "Alice", null), http, AccessTokenProvider { token })
        // fetchMaxLength runs before the search, and the search result gives Alice's id on the
        // server, which is then stored with the account.
        val id = runBlocking { alice.fetchMaxLength(); alice.search("alice").users.single().id }
        val nav = open(id, token, "compose")
        // Text containing "@alice" shows that the composer has loaded the signed-in account.
        rule.waitUntil(10000) { rule.onAllNodes(androidx.compose.ui.test.hasText("@alice", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        // Blank text can't be sent: the button waits for some.
        rule.onNodeWithText("Post").assertIsNotEnabled()
        rule.onNodeWithText("What's on your mind?").performTextInput("hello from the app")
        rule.onNodeWithText("Post").performClick()
        // The send resumes on the main looper, which the rule's wait alone does not run here.
        rule.waitUntil(10000) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); nav.currentDestination?.route == "home" }
        // The timeline is read straight from the server through Alice's own client, so this checks
        // that the post was really sent and not only shown.
        assertEquals(listOf("hello from the app"), runBlocking { alice.getHomeTimeline(20, null) }.map { it.text })
    }

    @Test
    fun quoteFromTheThreadGoesOutWithTheQuotedPost() {
        val token = server.createUser("alice")
        val bobToken = server.createUser("bob")
        val bob = MastodonClient(Account(0, Platform.MASTODON, server.url, "", "bob", "Bob", null), http, AccessTokenProvider { bobToken })
        val quoted = runBlocking { bob.post(app.model.PostRequest("bob's post", null, null, null, emptyList(), null, null, null, null)) }
        val nav = open("1", token, "thread?statusId=${quoted.id}")
        rule.waitUntil(10000) { rule.onAllNodes(androidx.compose.ui.test.hasText("Quote")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Quote").performClick()
        val idle = { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle() }
        // The "Quoting" text appears once the composer has taken over the quoted post from the
        // thread.
        rule.waitUntil(10000) { idle(); rule.onAllNodes(androidx.compose.ui.test.hasText("Quoting", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("What's on your mind?").performTextInput("my take")
        rule.onNodeWithText("Post").performClick()
        // Leaving compose, to whichever route, marks the send as done.
        rule.waitUntil(10000) { idle(); nav.currentDestination?.route != "compose" }
        val home = runBlocking { http.get("${server.url}/api/v1/timelines/home") { header("Authorization", "Bearer $token") }.bodyAsText() }
        // The raw home JSON must carry quoted_status_id equal to Bob's post id; the body is the
        // failure message, so a miss prints what the server returned.
        org.junit.Assert.assertTrue(home, home.contains("\"quoted_status_id\":\"${quoted.id}\""))
    }

    /** A phone's height, so the attachment block is on screen. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h900dp")
    fun recordingGoesOutAsAudio() {
        val token = server.createUser("alice")
        val alice = MastodonClient(Account(0, Platform.MASTODON, server.url, "", "alice", "Alice", null), http, AccessTokenProvider { token })
        val nav = open("1", token, "compose")
        val idle = { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle() }
        rule.waitUntil(10000) { idle(); rule.onAllNodes(androidx.compose.ui.test.hasText("@alice", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        // Denied: the request is answered as the system would.
        rule.onNodeWithText("Record audio").performClick()
        // Robolectric records the permission request the click made; its request code and
        // permissions are handed back with a result of -1, PackageManager's PERMISSION_DENIED.
        val request = org.robolectric.Shadows.shadowOf(rule.activity).lastRequestedPermission
        rule.runOnIdle { rule.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1)) }
        rule.onNodeWithText("Microphone permission denied").assertExists()
        // Granting through the shadow application lets the second click start recording without
        // another request.
        org.robolectric.Shadows.shadowOf(rule.activity.application).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        rule.onNodeWithText("Record audio").performClick()
        rule.onNodeWithText("Recording: 0 s").assertExists()
        // 2500 ms of test clock shows as 2 s, so the display counts whole elapsed seconds.
        rule.mainClock.advanceTimeBy(2500)
        rule.onNodeWithText("Recording: 2 s").assertExists()
        rule.onNodeWithText("Stop recording").performClick()
        // The text stays blank, which keeps Post disabled, so the button turning enabled shows
        // that the recording is attached.
        rule.waitUntil(10000) { idle(); rule.onAllNodes(androidx.compose.ui.test.hasText("Post") and androidx.compose.ui.test.isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Post").performClick()
        rule.waitUntil(10000) { idle(); nav.currentDestination?.route == "home" }
        // The post's single attachment must have the type "audio" on the server.
        assertEquals(listOf("audio"), runBlocking { alice.getHomeTimeline(20, null) }.single().mediaAttachments.map { it.type })
    }
}
