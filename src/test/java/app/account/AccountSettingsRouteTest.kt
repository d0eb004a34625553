/*
 * Drives the app's own navigation host through the account settings route, against a local server
 * started for each test instance. The test stores one account and creates an empty "calm" folder
 * in the external sounds directory, then waits for the home route. It opens the route first with
 * an id that has no account and then with the stored one, picks the pack, and reads the choice
 * back from a fresh FeedbackPrefs.
 */
package app.account

import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.feedback.FeedbackPrefs
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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

/** The "account-settings?accountId=" route: the account's sound pack, chosen from the sounds folder. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsRouteTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The server starts when the test instance is built, before the rule launches the activity,
     * and stop shuts it down.
     */
    private val server = MastodonStandIn().start()

    @After
    fun stop() = server.stop()

    @Test
    fun choosingAPackPersistsAndAMissingAccountSaysSo() {
        val container = (rule.activity.application as FastSmApplication).container
        val token = server.createUser("alice")
        runBlocking { container.accountRepository.addMastodonAccount(server.url, "1", "alice", "Alice", null, token, null, null) }
        // single() also checks that exactly one account exists.
        val id = runBlocking { container.accountRepository.accounts.first().single().id }
        // An empty folder is enough for "calm" to be listed as a pack next to "default".
        java.io.File(rule.activity.getExternalFilesDir("sounds"), "calm").mkdirs()
        lateinit var nav: NavHostController
        rule.activity.setContent { nav = rememberNavController().also { AppRoot(container, it) } }
        rule.waitForIdle()
        // Navigating before the home destination is set up could race the start-up routing.
        rule.waitUntil(10000) { nav.currentDestination?.route == "home" }

        // id + 1 is the next id, which has no account, so the screen shows its missing-account
        // message.
        rule.runOnIdle { nav.navigate("account-settings?accountId=${id + 1}") }
        rule.waitUntil(10000) { rule.onAllNodes(hasText("Account no longer available")).fetchSemanticsNodes().isNotEmpty() }

        rule.runOnIdle { nav.navigate("account-settings?accountId=$id") }
        rule.waitUntil(10000) { rule.onAllNodes(hasText("Sound pack: default")).fetchSemanticsNodes().isNotEmpty() }
        // The first tap opens the pack list, and the second picks "calm", after which the title
        // shows the new pack.
        rule.onNodeWithText("Sound pack: default").performClick()
        rule.onNodeWithText("calm").performClick()
        rule.waitUntil(10000) { rule.onAllNodes(hasText("Sound pack: calm")).fetchSemanticsNodes().isNotEmpty() }
        // Read back as the app reads it on its next start.
        assertEquals("calm", FeedbackPrefs(rule.activity).packs.value[id])
    }
}
