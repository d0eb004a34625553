/*
 * Launches MainActivity and checks how AppRoot routes at start and how OAuth redirect intents are
 * handled. With no stored accounts, navigation settles on add-account. With one account it settles
 * on home, and returns to add-account once that account is removed. The redirect test feeds three
 * intents to handleOauthIntent and reads the first two results from the container's
 * oauthCoordinator flow.
 */
package me.fenrolor.fastsm

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.login.CodeResult
import app.login.ErrorResult
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each use reads the container from the running activity's application.
     */
    private val container get() = (rule.activity.application as FastSmApplication).container

    /** Shows AppRoot again in the launched activity, with a NavController the test can read. */
    private fun root(): NavHostController {
        lateinit var nav: NavHostController
        // Replaces the content MainActivity set, so the test can capture the controller AppRoot
        // uses.
        rule.activity.setContent { nav = rememberNavController().also { AppRoot(container, it) } }
        rule.waitForIdle()
        return nav
    }

    @Test
    fun withNoAccountsTheStartOpensAddAccount() {
        val nav = root()
        rule.waitUntil(5000) { nav.currentDestination?.route == "add-account" }
    }

    @Test
    fun withAStoredAccountItStaysHomeUntilTheLastAccountGoes() {
        val repository = container.accountRepository
        val id = runBlocking {
            // Only the stored account matters here; no answer from this URL is awaited.
            repository.addMastodonAccount("http://127.0.0.1:1", "1", "a@127.0.0.1", "A", null, "t", null, null)
        }
        val nav = root()
        rule.waitUntil(5000) { nav.currentDestination?.route == "home" }

        // Removing the only account must send navigation back to add-account.
        runBlocking { repository.removeAccount(id) }
        rule.waitUntil(5000) { nav.currentDestination?.route == "add-account" }
    }

    @Test
    fun oauthRedirectReachesTheCoordinatorAndAnErrorWinsOverACode() {
        rule.activity.handleOauthIntent(Intent(Intent.ACTION_VIEW, Uri.parse("fastsm://oauth?code=c1")))
        // Both a code and an error are present; the expected ErrorResult("denied") shows the error
        // is taken.
        rule.activity.handleOauthIntent(Intent(Intent.ACTION_VIEW, Uri.parse("fastsm://oauth?code=c2&error=denied")))
        rule.activity.handleOauthIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://oauth?code=c3")))
        val results = runBlocking { withTimeout(5000) { container.oauthCoordinator.value.flow.take(2).toList() } }
        assertEquals(listOf(CodeResult("c1"), ErrorResult("denied")), results)
    }
}
