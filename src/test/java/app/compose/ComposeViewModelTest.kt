/*
 * Tests ComposeViewModel directly against a MastodonStandIn server limited to 20 characters. The
 * view model works with an in-memory Room database, the AccountRepository, an AccountAdapterCache
 * and a shared ComposeDraftStore. A draft placed in the store before open() is what the new view
 * model starts from. open() then polls until the account's limit of 20 has been read, and post()
 * sets the text, submits and polls until the send ends. Results are checked by reading Alice's
 * home timeline through the adapter that the cache returns for her. One test also mounts
 * ComposeScreen to drive the form by its labels.
 */
package app.compose

import accountcache.AccountAdapterCache
import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.account.AccountRepository
import app.bluesky.TokenRefresher
import app.feedback.FeedbackNotifier
import app.feedback.FeedbackPrefs
import app.model.PollSpec
import app.model.PostRequest
import app.model.Visibility
import app.session.AppSession
import app.storage.AppPrefs
import app.storage.TokenStore
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import me.fenrolor.fastsm.data.db.FastSmDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.mastodon.MastodonStandIn

@RunWith(RobolectricTestRunner::class)
class ComposeViewModelTest {
    @get:Rule
    val rule = createComposeRule()
    private val server = MastodonStandIn(maxCharacters = 20).start()
    private val http = HttpClient(OkHttp)
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Queries on the main thread are allowed, since repository calls may run there under
     * Robolectric.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, FastSmDatabase::class.java).allowMainThreadQueries().build()
    private val accounts = AccountRepository(db.accountDao(), TokenStore(context), AppPrefs(context))
    private val cache = AccountAdapterCache(http, accounts, TokenRefresher(http, TokenStore(context)))
    private val drafts = ComposeDraftStore()
    /**
     * Alice's account and token are created when the test class is built, so every test starts
     * with one stored account and an adapter for it.
     */
    private val service = runBlocking {
        val id = accounts.addMastodonAccount(server.url, "100", "alice", "Alice", null, server.createUser("alice"), "c", "s")
        cache.getAdapter(accounts.getAccountById(id)!!)
    }

    @After
    fun stop() {
        db.close(); http.close(); server.stop()
    }

    /** Opens the composer with what [drafts] holds and waits until the account's limit is read. */
    private fun open(): ComposeViewModel {
        val session = AppSession(context, accounts, CoroutineScope(Dispatchers.Unconfined))
        return ComposeViewModel(accounts, cache, drafts, FeedbackNotifier(FeedbackPrefs(context), session))
            .also { vm -> until { vm.state.value.maxLength == 20 } }
    }

    private fun until(done: () -> Boolean) {
        repeat(400) {
            // Each round advances the main looper by 10 ms, running what coroutines posted there,
            // then sleeps 10 ms so network threads can answer; 400 rounds give about 4 s of
            // sleeping before the timeout.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun ComposeViewModel.post(text: String) {
        onTextChanged(text)
        submit()
        until { !state.value.isSubmitting }
        // A failed send leaves an error in state, so this checks that the submit succeeded and not
        // only that it finished.
        assertEquals(null, state.value.error)
    }

    private fun home() = runBlocking { service.getHomeTimeline(20, null) }

    @Test
    fun replyOpensWithTheDraftAndCarriesInReplyTo() {
        val target = runBlocking { service.post(PostRequest("first", null, null, null, emptyList(), null, null, null, null)) }
        drafts.send(ComposeDraft("@bob ", replyToId = target.id, replyToText = "first", visibility = null))
        val vm = open()
        assertEquals("@bob ", vm.state.value.text)
        assertEquals("first", vm.state.value.replyText)
        // Opening the view model takes the draft out of the store and leaves it empty.
        assertEquals(null, drafts.draft.value)
        vm.post("@bob hi")
        assertEquals(target.id, home().first { it.text == "@bob hi" }.inReplyToId)
    }

    @Test
    fun editKeepsTheId() {
        val old = runBlocking { service.post(PostRequest("old", null, null, null, emptyList(), null, null, null, null)) }
        drafts.send(ComposeDraft("old", editingStatusId = old.id, visibility = null))
        open().post("new")
        // The home timeline holds one post, with the old id and the new text, so the edit replaced
        // the post rather than adding one.
        assertEquals(listOf(old.id to "new"), home().map { it.id to it.text })
    }

    @Test
    fun imageGoesOutWithItsAltText() {
        val vm = open()
        vm.addAttachment("cat.png", "image/png", byteArrayOf(1, 2, 3))
        // A server media id means the upload has finished; the description is set afterwards and
        // still goes out with the post.
        until { vm.state.value.attachments.single().serverMediaId != null }
        assertFalse(vm.state.value.attachments.single().uploading)
        vm.updateAttachmentDescription(vm.state.value.attachments.single().localId, "a cat")
        vm.post("look")
        assertEquals(listOf("a cat"), home().single().mediaAttachments.map { it.description })
    }

    @Test
    fun scheduledPostWaits() {
        val vm = open()
        vm.setScheduledAt(java.time.Instant.now().plusSeconds(3600))
        vm.post("later")
        // A post scheduled an hour ahead is not on the home timeline yet.
        assertTrue(home().isEmpty())
    }

    /** Clicks even where the small test screen lays the node out at zero height. */
    private fun SemanticsNodeInteraction.tap() = performSemanticsAction(SemanticsActions.OnClick)

    @Test
    fun formSetsPollScheduleVisibilityAndMention() {
        server.createUser("bob")
        val vm = open()
        rule.setContent { ComposeScreen(vm, {}, autofocus = false) }
        rule.onNodeWithText("Add poll").tap()
        rule.onNodeWithText("Option 1").performTextInput("yes")
        rule.onNodeWithText("Option 2").performTextInput("no")
        // Tapping the current duration opens the choices; "6 hours" gives 6 × 3600 = 21600 seconds
        // in the PollSpec.
        rule.onNodeWithText("1 day").tap()
        rule.onNodeWithText("6 hours").tap()
        // The last node labelled "Add poll" confirms the poll; the first one is what opened it.
        rule.onAllNodesWithText("Add poll").onLast().tap()
        assertEquals(PollSpec(arrayListOf<Any?>("yes", "no"), 21600, false, false), vm.state.value.poll)
        rule.onNodeWithText("Schedule").tap()
        rule.onNodeWithText("Next").tap()
        rule.onNodeWithText("OK").tap()
        // Next and OK accept the pickers' defaults, so the check only bounds the chosen time from
        // below.
        assertTrue(vm.state.value.scheduledAt!! > java.time.Instant.now().minusSeconds(86400))
        rule.onNodeWithText("Public").tap()
        rule.onNodeWithText("Followers only").tap()
        assertEquals(Visibility.PRIVATE, vm.state.value.visibility)
        rule.onNodeWithText("Mention").tap()
        rule.onNodeWithText("Search users").performTextInput("bo")
        // rule.waitForIdle inside the poll lets the search field's change reach the view model
        // before the suggestions are checked.
        until { rule.waitForIdle(); vm.state.value.userSuggestions.isNotEmpty() }
        rule.onNodeWithText("@bob").tap()
        // Picking a suggestion inserts the handle with a trailing space.
        assertEquals("@bob ", vm.state.value.text)
    }

    @Test
    fun blankOrOverLimitIsNotSent() {
        val vm = open()
        vm.onTextChanged("   ")
        vm.submit()
        vm.onTextChanged("x".repeat(21))
        vm.submit()
        // Whitespace-only text, and 21 characters against the limit of 20, are both refused before
        // any send starts.
        assertFalse(vm.state.value.isSubmitting)
        assertTrue(home().isEmpty())
    }
}
