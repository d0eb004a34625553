/*
 * Launches MainActivity with a MastodonStandIn server and signs an account in through the app's
 * own container. It then drives the settings route to check that a change made there is what the
 * rest of the app reads. The three cases are the speech switch stored in feedbackPrefs and obeyed
 * by the notifier, the post template used for home's content descriptions, and the release address
 * shown after an update check against an UpdatesStandIn. Each test sets AppRoot as the activity's
 * content with its own NavHostController, so it can navigate straight to "settings" and back.
 * waitFor idles the main looper before every check, so work posted there has run.
 */
package app.zallato

import android.content.Context
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import app.model.PostRequest
import kotlinx.coroutines.flow.first
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.model.TabLoaded
import app.update.AppUpdater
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
import stubs.mastodon.MastodonStandIn
import stubs.updates.UpdatesStandIn

/** The "settings" route: a row's change reaches the place the program reads the preference. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Started when the test instance is built, so each test gets its own server, stopped in
     * stop().
     */
    private val server = MastodonStandIn().start()

    @After
    fun stop() = server.stop()

    /**
     * Polls for up to 10000 ms.
     */
    private fun waitFor(check: () -> Boolean) = rule.waitUntil(10000) { shadowOf(android.os.Looper.getMainLooper()).idle(); check() }

    /** Alice signed in, home shown, then the settings route; returns the app's container. */
    private fun openSettings(): app.di.AppContainer {
        val container = (rule.activity.application as FastSmApplication).container
        val token = server.createUser("alice")
        // The account is stored before the content is set, so AppRoot settles on home instead of
        // add-account.
        runBlocking { container.accountRepository.addMastodonAccount(server.url, "1", "alice", "Alice", null, token, null, null) }
        lateinit var nav: NavHostController
        rule.activity.setContent { nav = rememberNavController().also { AppRoot(container, it) } }
        rule.waitForIdle()
        // Waiting for home first puts the settings route on top of it in the back stack.
        waitFor { nav.currentDestination?.route == "home" }
        rule.runOnIdle { nav.navigate("settings") }
        return container
    }

    @Test
    fun speechSwitchSilencesTheAnnouncements() {
        val container = openSettings()
        waitFor { rule.onAllNodes(hasText("Speech")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Speech").performSemanticsAction(SemanticsActions.OnClick) // the tab may lie past the screen's edge
        waitFor { rule.onAllNodes(hasText("Speak announcements")).fetchSemanticsNodes().isNotEmpty() }
        // The first click turns speech off.
        rule.onNodeWithText("Speak announcements").performClick()
        rule.waitForIdle()
        // Accessibility is enabled only after the switch, so every announcement recorded by the
        // shadow comes from the notifyFeedback calls below.
        val accessibility = shadowOf(rule.activity.application.getSystemService(AccessibilityManager::class.java))
        accessibility.setEnabled(true)
        // With speech off, this load of 3 posts must produce no announcement.
        container.feedbackNotifier.notifyFeedback(TabLoaded("home", 3))
        // Reads the stored value directly. The default of true makes the assertion fail if the key
        // was never written.
        assertEquals(false, container.feedbackPrefs.value.preferences.getBoolean("speech_enabled", true))
        // The second click turns speech back on.
        rule.onNodeWithText("Speak announcements").performClick()
        rule.waitForIdle()
        container.feedbackNotifier.notifyFeedback(TabLoaded("home", 4))
        // Only the second load is announced, as "4 posts loaded"; a "3 posts loaded" entry would
        // mean the off switch was ignored.
        assertEquals(listOf("4 posts loaded"), accessibility.sentAccessibilityEvents.filter { it.eventType == AccessibilityEvent.TYPE_ANNOUNCEMENT }.map { it.text.single().toString() })
    }

    @Test
    fun postTemplateIsHowHomeSpeaksAPost() {
        val container = (rule.activity.application as FastSmApplication).container
        val token = server.createUser("alice")
        // The post is made before any content is set, so home's first load includes it.
        runBlocking {
            container.accountRepository.addMastodonAccount(server.url, "1", "alice", "Alice", null, token, null, null)
            // The first emission holds only alice's account, so single() returns it.
            val account = container.accountRepository.accounts.first().single()
            container.accountAdapterCache.getAdapter(account).post(PostRequest("lunch at noon", null, null, null, emptyList(), null, null, null, null))
        }
        lateinit var nav: NavHostController
        rule.activity.setContent { nav = rememberNavController().also { AppRoot(container, it) } }
        // A substring match, because the default description may hold more than the name and text.
        waitFor { rule.onAllNodes(hasContentDescription("Alice: lunch at noon", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        rule.runOnIdle { nav.navigate("settings") }
        waitFor { rule.onAllNodes(hasText("Templates")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Templates").performSemanticsAction(SemanticsActions.OnClick)
        waitFor { rule.onAllNodes(hasText("Post template")).fetchSemanticsNodes().isNotEmpty() }
        // The dollar signs are escaped so Kotlin keeps them literally; $account.acct$ and $text$
        // are fields of the template.
        rule.onNodeWithText("Post template").performTextInput("\$account.acct\$ says \$text\$")
        // The preview renders the template against the home post: acct "alice" and the text.
        waitFor { rule.onAllNodes(hasText("Preview: alice says lunch at noon")).fetchSemanticsNodes().isNotEmpty() }
        rule.runOnIdle { nav.popBackStack() }
        // An exact match this time, so home's description must be only what the new template
        // gives.
        waitFor { rule.onAllNodes(hasContentDescription("alice says lunch at noon")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun updateCheckShowsTheReleaseAddress() {
        val updates = UpdatesStandIn().start()
        // Points AppUpdater at the local server before settings opens. commit() writes
        // synchronously, so the value is stored when the check runs.
        rule.activity.getSharedPreferences("updater", Context.MODE_PRIVATE).edit().putString(AppUpdater.KEY_RELEASES_URL, updates.releasesUrl).commit()
        // 9.0.0 is newer than the app, so the check reports a release.
        updates.publish("9.0.0")
        openSettings()
        waitFor { rule.onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes().isNotEmpty() }
        // The row can lie below the visible part of the list, so the list is scrolled to it first.
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Check for updates"))
        rule.onNodeWithText("Check for updates").performClick()
        // The expected address is built from the server URL and the tag v9.0.0.
        waitFor { rule.onAllNodes(hasText("${updates.url}/releases/tag/v9.0.0")).fetchSemanticsNodes().isNotEmpty() }
        updates.stop()
    }
}
