package app.media

import accountcache.AccessTokenProvider
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.model.Account
import app.model.Platform
import app.model.PostRequest
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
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
import org.robolectric.annotation.GraphicsMode
import stubs.mastodon.MastodonStandIn

/** A post of Alice's with a described image on the Mastodon stand-in, opened from her home timeline. */
@RunWith(RobolectricTestRunner::class)
class MediaViewerTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val server = MastodonStandIn().start()
    private val http = HttpClient(OkHttp)

    @After
    fun stop() {
        http.close()
        server.stop()
    }

    /**
     * Idles the main looper on every poll so posted work runs, and gives up after 10 seconds.
     */
    private fun waitFor(check: () -> Boolean) = rule.waitUntil(10000) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); check() }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun openingAPostsImageShowsItWithItsDescription() {
        val container = (rule.activity.application as FastSmApplication).container
        val token = server.createUser("alice")
        // Alice's client, used to seed the server directly. It authenticates with the token
        // returned when she was created.
        val alice = MastodonClient(Account(0, Platform.MASTODON, server.url, "", "alice", "Alice", null), http, AccessTokenProvider { token })
        val id = runBlocking {
            // A 16×16 image of one colour, so any pixel of it, at any scale, is red.
            val red = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            val png = java.io.ByteArrayOutputStream().also { red.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
            val media = alice.uploadFile(png, "cat.png", "image/png").mediaId
            // Attaches the description that the test later finds both as text and as a content
            // description.
            alice.uploadAttachment(media, "A grey cat asleep")
            // The author id of the new post is Alice's server id, and it is used when the account
            // is stored.
            alice.post(PostRequest("my cat", null, null, null, listOf(media), null, null, null, null)).account.id
        }
        // Stores Alice with her token, so the app signs in as her when AppRoot starts.
        runBlocking { container.accountRepository.addMastodonAccount(server.url, id, "alice", "Alice", null, token, null, null) }
        lateinit var nav: NavHostController
        rule.activity.setContent { nav = rememberNavController().also { AppRoot(container, it) } }
        rule.waitForIdle()
        // Matches as a substring, so the description is found even as part of longer text.
        waitFor { rule.onAllNodes(hasText("A grey cat asleep", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("A grey cat asleep", substring = true).performClick()
        // The media route is matched by prefix, so any arguments after "media" are allowed.
        waitFor { nav.currentDestination?.route?.startsWith("media") == true }
        rule.onNode(hasContentDescription("A grey cat asleep")).assertExists()
        rule.onNodeWithText("A grey cat asleep").assertExists()
        // The image, fetched from the server's media url, is drawn: the screen shows its red.
        waitFor {
            val view = rule.activity.window.decorView
            // Draws the decor view into a bitmap and checks the centre pixel. This needs the
            // NATIVE graphics mode set on this test.
            val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
            shot.getPixel(view.width / 2, view.height / 2) == Color.RED
        }
        rule.onNodeWithText("Back").performClick()
        waitFor { nav.currentDestination?.route == "home" }
        assertEquals("home", nav.currentDestination?.route)
    }

    @Test
    fun aVideoOpensThePlayer() {
        // Starts at STATE_IDLE, so any other value proves the player took up the URL.
        val state = kotlinx.coroutines.flow.MutableStateFlow(androidx.media3.common.Player.STATE_IDLE)
        rule.activity.setContent { MediaPlayer(server.url + "/media/1/clip.mp4", state) }
        waitFor { state.value != androidx.media3.common.Player.STATE_IDLE }
    }
}
