package app.search

import accountcache.AccessTokenProvider
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.model.Account
import app.model.Hashtag
import app.model.Platform
import app.model.PostRequest
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import mastodon.dto.MastodonClient
import me.fenrolor.fastsm.AppRoot
import me.fenrolor.fastsm.FastSmApplication
import me.fenrolor.fastsm.MainActivity
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.mastodon.MastodonStandIn

/** The "search" route against the Mastodon stand-in, with Alice signed in and a post of Bob's there. */
@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {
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
     * Matches as a substring, so text inside a longer post counts.
     */
    private fun seen(text: String) = rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(check: () -> Boolean) = rule.waitUntil(10000) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); check() }

    /** Bob posts [bobsPost]; Alice is signed in and opens search from home. */
    private fun openSearch(bobsPost: String): NavHostController {
        val container = (rule.activity.application as FastSmApplication).container
        val token = server.createUser("alice")
        // Alice is created first, so Bob's search for her below can find exactly one user.
        val bobToken = server.createUser("bob")
        val bob = MastodonClient(Account(0, Platform.MASTODON, server.url, "", "bob", "Bob", null), http, AccessTokenProvider { bobToken })
        val id = runBlocking {
            bob.post(PostRequest(bobsPost, null, null, null, emptyList(), null, null, null, null))
            bob.search("alice").users.single().id
        }
        runBlocking { container.accountRepository.addMastodonAccount(server.url, id, "alice", "Alice", null, token, null, null) }
        lateinit var nav: NavHostController
        rule.activity.setContent { nav = rememberNavController().also { AppRoot(container, it) } }
        rule.waitForIdle()
        waitFor { nav.currentDestination?.route == "home" }
        rule.runOnIdle { nav.navigate("search") }
        // With an empty query, the screen shows the minimum-length prompt.
        waitFor { seen("Enter at least 2 characters.") }
        return nav
    }

    @Test
    fun findsAUserAndAPostAndOneCharacterClearsThem() {
        val nav = openSearch("pancakes for breakfast")
        // The only node with a set-text action is the search field.
        val field = rule.onNode(hasSetTextAction())
        // performTextReplacement replaces the whole query each time rather than appending.
        field.performTextReplacement("bob")
        waitFor { seen("@bob") }
        rule.onNodeWithText("@bob").assertExists()
        field.performTextReplacement("pancakes")
        waitFor { seen("pancakes for breakfast") }
        // One character searches nothing and clears what was found.
        field.performTextReplacement("p")
        waitFor { seen("Enter at least 2 characters.") }
        // The earlier post result must be gone, not just covered by the prompt.
        rule.onNodeWithText("pancakes for breakfast").assertDoesNotExist()
        rule.onNodeWithText("Back").performClick()
        waitFor { nav.currentDestination?.route == "home" }
    }

    @Test
    fun aHashtagRowAddsTheTagAsATab() {
        val nav = openSearch("#kotlin rocks")
        rule.onNode(hasSetTextAction()).performTextReplacement("kotlin")
        // An exact match, so the post "#kotlin rocks" does not count and only the hashtag row
        // does.
        waitFor { rule.onAllNodes(hasText("#kotlin")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("#kotlin").performClick()
        // Back clears the search screen and cancels its save: wait until the tag is stored first.
        val container = (rule.activity.application as FastSmApplication).container
        val accountId = container.accountRepository.activeAccountId.value!!
        // The tab is stored as Hashtag("kotlin") among the active account's timelines.
        waitFor { runBlocking { container.timelineRepository.value.observeByAccount(accountId).first() }.contains(Hashtag("kotlin")) }
        rule.onNodeWithText("Back").performClick()
        waitFor { nav.currentDestination?.route == "home" }
        // The home tab row now holds the tag.
        waitFor { rule.onAllNodes(hasText("#kotlin")).fetchSemanticsNodes().isNotEmpty() }
    }
}
