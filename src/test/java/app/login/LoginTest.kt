package app.login

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.platform.app.InstrumentationRegistry
import app.model.Platform
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import me.fenrolor.fastsm.AppRoot
import me.fenrolor.fastsm.FastSmApplication
import me.fenrolor.fastsm.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.bluesky.BlueskyStandIn
import stubs.mastodon.MastodonStandIn

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    companion object {
        private val mastodon = MastodonStandIn()
        private val bluesky = BlueskyStandIn()

        @BeforeClass @JvmStatic
        fun start() {
            mastodon.start()
            System.setProperty("fastsm.bluesky.pds", bluesky.start())
        }

        @AfterClass @JvmStatic
        fun stop() {
            mastodon.stop()
            bluesky.stop()
        }
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val container get() = (rule.activity.application as FastSmApplication).container
    private val repository get() = container.accountRepository

    /** AppRoot again in the launched MainActivity, with a NavController the test reads; it opens add-account. */
    private fun addAccount(): NavHostController {
        lateinit var nav: NavHostController
        rule.activity.setContent { nav = rememberNavController().also { AppRoot(container, it) } }
        rule.waitForIdle()
        rule.waitUntil(5000) { nav.currentDestination?.route == "add-account" }
        return nav
    }

    /** Waits for [done], running what the network answers post to the main looper meanwhile. */
    private fun until(done: () -> Boolean) = rule.waitUntil(10000) { shadowOf(Looper.getMainLooper()).idle(); done() }

    /** Hands a fastsm://oauth redirect to MainActivity as the browser does. */
    private fun redirect(url: String) =
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(rule.activity, Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    /** The browser: waits for the page the app opens, loads it and follows its redirect back to the app. */
    private fun browse() {
        val activity = shadowOf(rule.activity)
        until { activity.peekNextStartedActivity() != null }
        val page = activity.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        val connection = URL(page.dataString).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        redirect(connection.getHeaderField("Location"))
    }

    private fun loggedIn(nav: NavHostController, platform: Platform, acct: String) {
        until { nav.currentDestination?.route == "home" }
        val account = runBlocking { repository.getActiveAccount() }!!
        assertEquals(listOf(platform, acct), listOf(account.platform, account.acct))
        assertEquals(account.id, repository.activeAccountId.value)
    }

    @Test
    fun mastodonSignsInThroughTheBrowserAndLandsHome() {
        val nav = addAccount()
        rule.onNodeWithText("Instance").performTextInput(mastodon.url)
        rule.onNodeWithText("Log in").performClick()
        browse()
        loggedIn(nav, Platform.MASTODON, "user@" + mastodon.url.removePrefix("http://"))
    }

    @Test
    fun blueskySignsInWithHandleAndAppPassword() {
        val nav = addAccount()
        rule.onNodeWithText("Bluesky").performClick()
        rule.onNodeWithText("Handle").performTextInput("alice.test")
        rule.onNodeWithText("App password").performTextInput("app-pass")
        rule.onNodeWithText("Log in").performClick()
        loggedIn(nav, Platform.BLUESKY, "alice.test")
    }

    @Test
    fun anEmptyInstanceOrAnErrorRedirectShowsItsMessageAndStoresNothing() {
        addAccount()
        rule.onNodeWithText("Log in").performClick()
        rule.onNodeWithText("Enter your instance").assertExists()

        rule.onNodeWithText("Instance").performTextInput(mastodon.url)
        rule.onNodeWithText("Log in").performClick()
        until { shadowOf(rule.activity).peekNextStartedActivity() != null }
        redirect("fastsm://oauth?error=access_denied")
        until { rule.onAllNodesWithText("Authorization failed: access_denied").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(emptyList<Any>(), runBlocking { repository.getAllAccounts() })
    }
}
