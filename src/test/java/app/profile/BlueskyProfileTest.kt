package app.profile

import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.bluesky.BlueskyXrpcClient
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
import org.robolectric.Shadows.shadowOf
import stubs.bluesky.BlueskyStandIn

/** Bob's profile opened by Alice on the Bluesky stand-in. */
@RunWith(RobolectricTestRunner::class)
class BlueskyProfileTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val standIn = BlueskyStandIn()
    private val url = standIn.start()

    @After
    fun stop() = standIn.stop()

    /**
     * hasText matches the whole text exactly by default, so "Follow" is not satisfied by
     * "Unfollow".
     */
    private fun waitFor(text: String) = rule.waitUntil(10000) {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun followTogglesTheRelationship() {
        val container = (rule.activity.application as FastSmApplication).container
        val xrpc = BlueskyXrpcClient(container.httpClient, url)
        // Bob's session is only needed for his did, which goes into the profile route.
        val bob = runBlocking { xrpc.createSession("bob.test", "app-password") }.did
        val alice = runBlocking {
            val session = xrpc.createSession("alice.test", "app-password")
            val id = container.accountRepository.addBlueskyAccount(url, session.did, "alice.test", "Alice", null, session.accessJwt, session.refreshJwt)
            // The adapter for the stored account is taken from the app's cache and used later to
            // ask the server about the follow.
            container.accountAdapterCache.getAdapter(container.accountRepository.getAccountById(id)!!)
        }
        lateinit var nav: NavHostController
        rule.activity.setContent { nav = rememberNavController().also { AppRoot(container, it) } }
        rule.waitForIdle()
        // Navigation to the profile happens only once the home route is current.
        rule.waitUntil(10000) { nav.currentDestination?.route == "home" }
        rule.runOnIdle { nav.navigate("profile?userId=$bob") }
        waitFor("Follow")
        rule.onNodeWithText("Follow").performClick()
        waitFor("Unfollow")
        // ?.following makes a missing relationship null, which fails against true.
        assertEquals(true, runBlocking { alice.getRelationship(bob) }?.following)
        rule.onNodeWithText("Unfollow").performClick()
        waitFor("Follow")
        assertEquals(false, runBlocking { alice.getRelationship(bob) }?.following)
    }
}
