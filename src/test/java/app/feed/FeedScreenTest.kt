/*
 * Runs MainActivity with the app's real container against a MastodonStandIn server and checks the
 * home screen's feeds, tabs, filters, menus, account switching and saved reading position. The
 * inner User class signs users up on the server and posts an opening line to learn each user's
 * account id. It can also store a user in the container's account repository, after which home()
 * mounts AppRoot. Most checks wait on visible text, press buttons scoped to one post's row, and
 * confirm effects through the users' own clients or the container's repositories.
 */
package app.feed

import accountcache.AccessTokenProvider
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performCustomAccessibilityActionWithLabel
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.navigation.compose.rememberNavController
import app.model.Account
import app.bluesky.BlueskyXrpcClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import stubs.bluesky.BlueskyStandIn
import me.fenrolor.fastsm.data.db.entity.TimelinePositionEntity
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
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.mastodon.MastodonStandIn

/** The home screen against the Mastodon stand-in: Alice follows Bob; the app has Alice signed in. */
@RunWith(RobolectricTestRunner::class)
class FeedScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val server = MastodonStandIn().start()
    private val http = HttpClient(OkHttp)
    /**
     * A getter, so each use reads the container from the current activity rather than one captured
     * when the class was built.
     */
    private val container get() = (rule.activity.application as FastSmApplication).container

    @After
    fun stop() {
        http.close()
        server.stop()
    }

    /**
     * Property initialisers run in order: the token comes first, the client is built with it, and
     * only then does the opening post run to read the account id.
     */
    private inner class User(val name: String) {
        val token = server.createUser(name)
        val client = MastodonClient(Account(0, Platform.MASTODON, server.url, "", name, name, null), http, AccessTokenProvider { token })
        fun post(text: String) = runBlocking { client.post(PostRequest(text, null, null, null, emptyList(), null, null, null, null)) }
        /**
         * Every User therefore has one post, "<name> was here", before any test posts anything.
         */
        val id = post("$name was here").account.id
        /**
         * Stores the account with the name capitalised as its display name, "alice" to "Alice",
         * and returns the local row id that other tests use for tabs and positions.
         */
        fun store() = runBlocking { container.accountRepository.addMastodonAccount(server.url, id, name, name.replaceFirstChar { it.uppercase() }, null, token, null, null) }
    }

    private fun aliceFollowsBob(): Pair<User, User> {
        val alice = User("alice")
        val bob = User("bob")
        runBlocking { alice.client.follow(bob.id) }
        return alice to bob
    }

    private fun home() {
        rule.activity.setContent { AppRoot(container, rememberNavController()) }
    }

    /**
     * Matches by substring, so a row's text need not equal the whole node.
     */
    private fun waitForText(text: String) = rule.waitUntil(10000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun homeShowsTheFollowedPostsAndLoadsOlderUntilTheEnd() {
        val (alice, bob) = aliceFollowsBob()
        // 41 of Bob's, 2 of Alice's: one full page of 40, then an older page of 3 that ends the timeline.
        (1..41).forEach { bob.post("bob post $it") }
        alice.store()
        home()
        waitForText("bob post 41")
        // Index 40 is past the first page of 40 rows, so reaching it makes the list ask for older
        // posts; the retry then scrolls until the oldest post, "alice was here", is found.
        list().performScrollToIndex(40)
        rule.waitUntil(10000) { runCatching { list().performScrollToNode(hasText("alice was here")) }.isSuccess }
        // The short older page ended the timeline: no spinner stays at the end of the list.
        rule.waitForIdle()
        val spinner = SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)
        // The feed list is found by its vertical scroll range, and a progress bar under it would
        // mean the list still expects more.
        assertEquals(0, rule.onAllNodes(spinner and hasAnyAncestor(listMatcher)).fetchSemanticsNodes().size)
        rule.onNodeWithText("bob was here").assertExists()
    }

    private val listMatcher = SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)
    private fun list() = rule.onNode(listMatcher)

    @Test
    fun notificationsTabListsAFavourite() {
        val alice = User("alice")
        val bob = User("bob")
        val mine = alice.post("like this")
        runBlocking { bob.client.favourite(mine.id) }
        alice.store()
        home()
        waitForText("@alice")
        rule.onNodeWithText("Notifications").performClick()
        waitForText("Bob favourited your post")
        rule.onNodeWithText("like this").assertExists()
        // Spoken through the default notification template: the favourite's own words.
        rule.onNode(hasContentDescription("Bob favourited your post: like this", substring = true)).assertExists()
    }

    @Test
    fun switchAccountThenLogOut() {
        val alice = User("alice")
        val bob = User("bob")
        alice.post("only alice sees this")
        alice.store()
        bob.store()
        home()
        waitForText("only alice sees this")
        rule.onNodeWithTag("account-switcher").performClick()
        // Rows in the switcher begin "@<handle> · ", which picks Bob's row.
        rule.onNodeWithText("@bob · ", substring = true).performClick()
        waitForText("bob was here")
        // After the switch, Alice's post is gone from the screen, so the feed now belongs to Bob.
        assertEquals(0, rule.onAllNodesWithText("only alice sees this").fetchSemanticsNodes().size)

        rule.onNodeWithTag("account-switcher").performClick()
        rule.onNodeWithText("Log out @bob").performClick()
        rule.onNodeWithText("Log out").performClick()
        // After confirming, only Alice is left in the repository, and her feed comes back.
        rule.waitUntil(10000) { runBlocking { container.accountRepository.accounts.first() }.map { it.acct } == listOf("alice") }
        waitForText("only alice sees this")
    }

    /**
     * Finds a node labelled label that sits inside a node containing the post's text, so a button
     * is picked from that post's row only.
     */
    private fun button(label: String, post: String) = rule.onNode(hasText(label) and hasAnyAncestor(hasText(post, substring = true)))

    @Test
    fun favouriteRoundTripAndDeleteOwnPost() {
        val (alice, bob) = aliceFollowsBob()
        val liked = bob.post("fav me")
        alice.post("delete me")
        alice.store()
        home()
        waitForText("delete me")
        button("Favourite 0", "fav me").performClick()
        // Button labels carry the count, so "Unfavourite 1" shows both the new state and the new
        // count.
        waitForText("Unfavourite 1")
        // The favourite is checked on the server through Alice's client, not only on screen.
        assertEquals(listOf(liked.id), runBlocking { alice.client.getFavourites(40, null) }.map { it.id })
        button("Unfavourite 1", "fav me").performClick()
        rule.waitUntil(10000) { runBlocking { alice.client.getFavourites(40, null) }.isEmpty() }
        waitForText("Favourite 0")

        button("More", "delete me").performClick()
        rule.onNodeWithText("Delete").performClick()
        rule.waitUntil(10000) { rule.onAllNodesWithText("delete me").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun replyFromAFeedRowOpensComposeWithTheMention() {
        val (alice, bob) = aliceFollowsBob()
        bob.post("answer me")
        alice.store()
        home()
        waitForText("answer me")
        button("Reply 0", "answer me").performClick()
        waitForText("Replying to")
        waitForText("@bob ")
    }

    @Test
    fun replyFromABoostRowRepliesToTheBoostedPost() {
        val (alice, bob) = aliceFollowsBob()
        runBlocking { bob.client.boost(User("carol").post("carol asks").id) }
        alice.store()
        home()
        waitForText("Bob boosted")
        button("Reply 0", "carol asks").performClick()
        // The reply goes to Carol, the boosted post's author, and not to Bob, who boosted it.
        waitForText("Replying to carol")
        waitForText("@carol ")
    }

    @Test
    // Tall enough for the list rows below the eight kinds.
    @org.robolectric.annotation.Config(qualifiers = "h900dp")
    fun addAListTabThenAHashtagTabAndAnEmptyTagIsAnError() {
        val alice = User("alice")
        User("bob").post("#kotlin rocks")
        val friends = server.createList(alice.token, "Friends")
        val id = alice.store()
        home()
        waitForText("@alice")
        // Reads the stored tab keys for Alice's account; keys look like "list:<id>" and
        // "hashtag:<tag>".
        val tabs = { runBlocking { container.timelineRepository.value.observeByAccount(id).first() }.map { it.key } }
        fun addTimeline(kind: String) {
            rule.onNodeWithContentDescription("More").performClick()
            rule.onNodeWithText("Add timeline").performClick()
            rule.onNodeWithText(kind).performClick()
        }
        // The "List" kind loads the user's lists; a row picks one.
        addTimeline("List")
        waitForText("Friends")
        rule.onNodeWithText("Friends").performClick()
        rule.onNodeWithText("Add").performClick()
        rule.waitUntil(10000) { tabs() == listOf("list:$friends") }
        addTimeline("Hashtag")
        // Pressing Add with the hashtag field empty must show an error and add no tab.
        rule.onNodeWithText("Add").performClick()
        waitForText("Enter a hashtag")
        rule.onNodeWithText("Hashtag (no #)").performTextInput("kotlin")
        rule.onNodeWithText("Add").performClick()
        // The new tab loads Bob's "#kotlin rocks" post, and the keys come back in the order the
        // tabs were added.
        waitForText("kotlin rocks")
        assertEquals(listOf("list:$friends", "hashtag:kotlin"), tabs())
    }

    @Test
    @OptIn(androidx.compose.ui.test.ExperimentalTestApi::class)
    fun muteATabsSounds() {
        User("alice").store()
        home()
        waitForText("@alice")
        rule.onNodeWithText("Home").performCustomAccessibilityActionWithLabel("Mute sounds")
        waitForText("Home, muted")
        // The mute is checked both in memory and in the stored preferences under "muted_specs", so
        // it is kept beyond the current state.
        assertEquals(setOf("home"), container.feedbackPrefs.value.mutedSpecs.value)
        assertEquals(setOf("home"), container.feedbackPrefs.value.preferences.getStringSet("muted_specs", null))
    }

    /** Opens the tab's filter dialog from the top bar's menu and clicks [labels] in turn. */
    private fun filterTab(vararg labels: String) {
        rule.onNodeWithContentDescription("More").performClick()
        rule.onNodeWithText("Filter this tab").performClick()
        labels.forEach { rule.onNodeWithText(it).performClick() }
    }

    @Test
    fun filterHidesBoosts() {
        val (alice, bob) = aliceFollowsBob()
        runBlocking { bob.client.boost(User("carol").post("carol original").id) }
        bob.post("bob own")
        alice.store()
        home()
        waitForText("carol original")
        filterTab("Hide boosts", "Apply")
        rule.waitUntil(10000) { rule.onAllNodesWithText("carol original").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("bob own").assertExists()
        filterTab("Clear")
        // Clear removes the filter, and the boosts come back.
        waitForText("carol original")
    }

    @Test
    fun aFilterThatLeavesFewPostsLoadsOlderOnes() {
        val (alice, bob) = aliceFollowsBob()
        bob.post("bob older")
        (1..3).forEach { bob.post("bob own $it") }
        // The first page of 40 is these 3 and 37 boosts; "bob older" is on the next page.
        val carol = User("carol")
        (1..37).forEach { runBlocking { bob.client.boost(carol.post("carol $it").id) } }
        alice.store()
        home()
        waitForText("carol 37")
        filterTab("Hide boosts", "Apply")
        // With boosts hidden, only the three "bob own" rows remain from the first page, so the
        // screen must load an older page before "bob older" can be scrolled to; the retry polls
        // until it is there.
        rule.waitUntil(10000) { runCatching { list().performScrollToNode(hasText("bob older")) }.isSuccess }
    }

    @Test
    fun dismissingATabsErrorKeepsItsFilter() {
        val c = container
        // The view model is built by hand from the container's parts so that its state maps can be
        // set directly.
        val viewModel = TimelineViewModel(c.accountRepository, c.timelineRepository.value, c.timelinePositionStore.value, c.accountAdapterCache, c.composeDraftStore.value, c.appPrefs, c.feedbackNotifier)
        val home = app.model.HomeTimeline.INSTANCE
        val filter = app.model.TimelineFilter("", true, false, false, false)
        viewModel.filtersState.value = mapOf(home.key to filter)
        // A home filter and an "offline" error are seeded together; DISMISS must clear only the
        // error.
        viewModel.timelineStates.value = mapOf(home.key to StatusPageState(error = "offline"))
        viewModel.timelineAction(home, DispatchCall.DISMISS)
        assertEquals(null, viewModel.timelineStates.value[home.key]?.error)
        assertEquals(filter, viewModel.filtersState.value[home.key])
    }

    @Test
    fun editFromAPostsMenuOpensComposeWithItsText() {
        val alice = User("alice")
        alice.post("my own words")
        alice.store()
        home()
        waitForText("my own words")
        button("More", "my own words").performClick()
        rule.onNodeWithText("Edit").performClick()
        waitForText("Edit post")
        // The editor is found as a node that accepts text and holds the post's words.
        rule.waitUntil(10000) { rule.onAllNodes(hasSetTextAction() and hasText("my own words")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun aStreamedPostAppearsOnHome() {
        val (alice, bob) = aliceFollowsBob()
        alice.store()
        home()
        waitForText("bob was here")
        // This post is made after the screen is open, and it appears without the test refreshing
        // anything.
        bob.post("live from bob")
        waitForText("live from bob")
    }

    @Test
    fun homeOpensAtTheSavedReadingPosition() {
        val (alice, bob) = aliceFollowsBob()
        // Index 2 of the posted list is the third post, "post 3!", whose id becomes the saved
        // position.
        val saved = (1..30).map { bob.post("post $it!") }[2]
        val id = alice.store()
        runBlocking { container.database.timelinePositionDao().upsert(TimelinePositionEntity(id, "home", saved.id, 0)) }
        home()
        waitForText("post 3!")
        // "post 30!", the newest, is not composed, so the list opened at the saved post rather
        // than at the top.
        assertEquals(0, rule.onAllNodesWithText("post 30!").fetchSemanticsNodes().size)
    }

    @Test
    fun theReadingPositionIsSavedOnlyWhilePositionsAreRemembered() {
        val (alice, bob) = aliceFollowsBob()
        (1..30).forEach { bob.post("post $it!") }
        val id = alice.store()
        val saved = { runBlocking { container.database.timelinePositionDao().getStatusId(id, "home") } }
        container.appPrefs.rememberTimelinePositions.value = false
        home()
        waitForText("post 30!")
        list().performScrollToIndex(10)
        // 3000 ms of test clock gives any delayed save time to run before the check that none was
        // written.
        rule.mainClock.advanceTimeBy(3000)
        rule.waitForIdle()
        assertEquals(null, saved())
        container.appPrefs.rememberTimelinePositions.value = true
        list().performScrollToIndex(12)
        // Once positions are remembered again, a new scroll is saved.
        rule.waitUntil(10000) { saved() != null }
    }

    @Test
    fun blueskyHomeShowsTheAccountsPost() {
        val sky = BlueskyStandIn()
        val url = sky.start()
        // A separate client with JSON content negotiation for the sign-in call; it is closed in
        // finally along with the server.
        val json = HttpClient(OkHttp) { install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true }) } }
        try {
            val session = runBlocking { BlueskyXrpcClient(json, url).createSession("alice.test", "app-password") }
            val id = runBlocking { container.accountRepository.addBlueskyAccount(url, session.did, "alice.test", "Alice", null, session.accessJwt, session.refreshJwt) }
            runBlocking {
                // The post goes out through the adapter that the container's cache gives the
                // stored account.
                container.accountAdapterCache.getAdapter(container.accountRepository.getAccountById(id)!!)
                    .post(PostRequest("hello from the sky", null, null, null, emptyList(), null, null, null, null))
            }
            home()
            waitForText("hello from the sky")
        } finally {
            json.close()
            sky.stop()
        }
    }
}
