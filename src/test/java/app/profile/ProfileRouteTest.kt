package app.profile

import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import accountcache.AccessTokenProvider
import app.model.Account
import app.model.Platform
import app.model.PostRequest
import app.profile.ProfileViewModel
import app.profile.loadMore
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
import org.robolectric.Shadows.shadowOf
import stubs.mastodon.MastodonStandIn

/** Bob's profile opened by Alice on the Mastodon stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileRouteTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val server = MastodonStandIn().start()
    private val http = HttpClient(OkHttp)
    private val token = server.createUser("alice")
    private lateinit var nav: NavHostController
    /**
     * Alice's client, authenticated with the token from her creation, is used to seed data and
     * verify server state.
     */
    private val alice = MastodonClient(Account(0, Platform.MASTODON, server.url, "", "alice", "Alice", null), http, AccessTokenProvider { token })

    @After
    fun stop() {
        http.close()
        server.stop()
    }

    /** Opens Bob's profile and waits for its header; returns Bob's id. */
    private fun openBob(): String {
        val container = (rule.activity.application as FastSmApplication).container
        server.createUser("bob")
        // single() requires each search to find exactly one user. The two ids become Alice's
        // account id and Bob's route argument.
        val (me, bob) = runBlocking { alice.fetchMaxLength(); alice.search("alice").users.single().id to alice.search("bob").users.single().id }
        runBlocking { container.accountRepository.addMastodonAccount(server.url, me, "alice", "Alice", null, token, null, null) }
        rule.activity.setContent { nav = rememberNavController().also { AppRoot(container, it) } }
        rule.waitForIdle()
        rule.waitUntil(10000) { nav.currentDestination?.route == "home" }
        // Navigation to the profile happens only once the home route is current.
        rule.runOnIdle { nav.navigate("profile?userId=$bob") }
        // Waits for Bob's handle, which shows that his profile header has loaded.
        waitFor("@bob")
        return bob
    }

    /** Bob posts "post 0" up to "post [count] - 1". */
    private fun bobPosts(count: Int) {
        val bobToken = server.createUser("bob")
        val bobClient = MastodonClient(Account(0, Platform.MASTODON, server.url, "", "bob", "Bob", null), http, AccessTokenProvider { bobToken })
        // Posts go out in order, "post 0" first, each with no media.
        runBlocking { repeat(count) { bobClient.post(PostRequest("post $it", null, null, null, emptyList(), null, null, null, null)) } }
    }

    private fun waitFor(text: String) = rule.waitUntil(10000) {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun followTogglesTheRelationship() {
        val bob = openBob()
        waitFor("Follow")
        rule.onNodeWithText("Follow").performClick()
        waitFor("Unfollow")
        assertEquals(true, runBlocking { alice.getRelationship(bob) }?.following)
        rule.onNodeWithText("Unfollow").performClick()
        waitFor("Follow")
        assertEquals(false, runBlocking { alice.getRelationship(bob) }?.following)
    }

    @Test
    fun listMembershipAddsThenRemoves() {
        server.createList(token, "friends")
        // Enough posts to pass the bottom of the screen: the dialog must not depend on the list's end.
        bobPosts(26)
        val bob = openBob()
        // Waits until the last of the 26 posts is shown.
        waitFor("post 25")
        waitFor("Lists")
        rule.onNodeWithText("Lists").performClick()
        waitFor("friends")
        rule.onNodeWithText("friends").performClick()
        // Polls the server until Bob is on one of Alice's lists.
        rule.waitUntil(10000) { shadowOf(android.os.Looper.getMainLooper()).idle(); runBlocking { alice.fetchListMemberships(bob) }.isNotEmpty() }
        // The second tap reads the membership the dialog shows: wait for its box to be ticked.
        rule.waitUntil(10000) { shadowOf(android.os.Looper.getMainLooper()).idle(); rule.onAllNodes(androidx.compose.ui.test.isOn()).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("friends").performClick()
        // The second tap removes him, and the server is polled until he is on no list.
        rule.waitUntil(10000) { shadowOf(android.os.Looper.getMainLooper()).idle(); runBlocking { alice.fetchListMemberships(bob) }.isEmpty() }
    }

    @Test
    fun openTimelineAddsTheUsersPostsAsATabOnHome() {
        openBob()
        waitFor("Open timeline")
        rule.onNodeWithText("Open timeline").performClick()
        waitFor("@bob")
        // Opening the timeline ends on the home route.
        rule.waitUntil(10000) { shadowOf(android.os.Looper.getMainLooper()).idle(); nav.currentDestination?.route == "home" }
    }

    @Test
    fun loadMoreStopsAtTheEnd() {
        bobPosts(41)
        val bob = openBob()
        // A separate ProfileViewModel built from the container's parts, so its uiState can be read
        // directly.
        val vm = (rule.activity.application as FastSmApplication).container.let { c ->
            ProfileViewModel(bob, c.accountRepository, c.timelineRepository.value, c.accountAdapterCache, c.composeDraftStore.value, c.feedbackNotifier)
        }
        // 41 posts exist, but the first load is expected to stop at 40.
        rule.waitUntil(10000) { shadowOf(android.os.Looper.getMainLooper()).idle(); vm.uiState.value.statuses.size == 40 }
        vm.loadMore()
        // After one loadMore, the model must finish loading and mark the list exhausted.
        rule.waitUntil(10000) { shadowOf(android.os.Looper.getMainLooper()).idle(); vm.uiState.value.run { !loadingMore && exhausted } }
        // 40 from the first page plus 1 from the second gives 41.
        assertEquals(41, vm.uiState.value.statuses.size)
        vm.loadMore()
        // Checked right after the call without waiting: once exhausted, loadMore does not start
        // loading.
        assertEquals(false, vm.uiState.value.loadingMore)
    }

    @Test
    fun refreshIconLoadsNewPostsUpToTheEnd() {
        openBob()
        // Bob has no posts when the profile opens, so the empty message shows.
        waitFor("No posts yet")
        bobPosts(1)
        rule.onNodeWithContentDescription("Refresh").performClick()
        // After one post and a refresh, the list ends with "End of posts".
        waitFor("End of posts")
    }
}
