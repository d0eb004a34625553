/*
 * Drives the thread screen end to end under Robolectric. Each test registers two accounts in the
 * app's container against a local MastodonStandIn or BlueskyStandIn server, then posts a parent,
 * the target and two replies through their AccountService objects. It then opens the thread of the
 * target and checks the order of the texts in the semantics tree. The helpers must run in order:
 * add the accounts, resolve them with services(), then call thread(), which posts and calls
 * open(). open() sets the Compose content and polls until the view model has loaded its target.
 * The close callback sets closed, which the Bluesky test waits for after the delete.
 */
package app.thread

import accountcache.AccountService
import android.content.Context
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.bluesky.BlueskyXrpcClient
import app.compose.ComposeDraftStore
import app.di.AppContainer
import app.feedback.FeedbackNotifier
import app.feedback.FeedbackPrefs
import app.feedback.SoundSource
import app.model.PostRequest
import app.model.UniversalStatus
import app.session.AppSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.bluesky.BlueskyStandIn
import stubs.mastodon.MastodonStandIn

/** The thread screen over its view model, with the app's container against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h4000dp")
class ThreadScreenTest {
    @get:Rule
    val rule = createComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val container = AppContainer(context)
    /**
     * Set only by the last callback passed to ThreadScreen in open(), so it turns true once the
     * screen asks to close.
     */
    private var closed = false

    private fun open(statusId: String): ThreadViewModel {
        // The overridden playSound does nothing, so feedback raised by the screen plays no sound.
        // Dispatchers.Unconfined starts the session's coroutines on the calling thread.
        val session = object : AppSession(context, container.accountRepository, CoroutineScope(Dispatchers.Unconfined)) {
            override suspend fun playSound(source: SoundSource, volume: Float) {}
        }
        // Built by hand from the container's repository and adapter cache, so the view model sees
        // exactly the accounts the test added.
        val viewModel = ThreadViewModel(
            statusId, container.accountRepository, container.accountAdapterCache, ComposeDraftStore(),
            FeedbackNotifier(FeedbackPrefs(context), session),
        )
        // Of the seven callbacks only the last is observed; the others are no-ops.
        rule.setContent { ThreadScreen(viewModel, {}, {}, {}, {}, {}, {}, { closed = true }) }
        until { viewModel.state.value.target != null }
        return viewModel
    }

    /** Runs the main looper (the view model's coroutines resume there) until [done]. */
    private fun until(done: () -> Boolean) {
        // 500 rounds with a 20 ms sleep give about ten seconds, plus idle time, before the helper
        // fails.
        repeat(500) {
            rule.waitForIdle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** The active account (the first added) and a second one, as their services. */
    private fun services(): Pair<AccountService, AccountService> = runBlocking {
        // Sorting ascending by id puts alice, added first in both tests, at index 0. With fewer
        // than two accounts, accounts[1] throws.
        val accounts = container.accountRepository.getAllAccounts().sortedBy { it.id }
        container.accountAdapterCache.getAdapter(accounts[0]) to container.accountAdapterCache.getAdapter(accounts[1])
    }

    private fun post(service: AccountService, text: String, replyTo: UniversalStatus? = null) = runBlocking {
        // Sets only the text and, for a reply, the id of the status replied to; the other request
        // fields stay null or empty.
        service.post(PostRequest(text, replyTo?.id, null, null, emptyList(), null, null, null, null))
    }

    /** Parent (bob), the thread's post (alice), two replies (bob); opens the thread of the post. */
    private fun thread(alice: AccountService, bob: AccountService): UniversalStatus {
        val parent = post(bob, "parent")
        val target = post(alice, "the post", parent)
        post(bob, "first reply", target)
        post(bob, "second reply", target)
        open(target.id)
        // The unmerged tree keeps each post's text as its own node. Texts other than the four
        // posts, such as button labels, are filtered out before the order is compared.
        val shown = texts(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode())
            .filter { it in setOf("parent", "the post", "first reply", "second reply") }
        assertEquals(listOf("parent", "the post", "first reply", "second reply"), shown)
        return target
    }

    /**
     * Depth-first, with a node's own texts before its children's, so the list follows the
     * on-screen tree order.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    @Test
    fun mastodonThreadShowsAncestorsPostAndRepliesInOrderAndFavouritesThePost() {
        val server = MastodonStandIn().start()
        try {
            for (name in listOf("alice", "bob")) runBlocking {
                // server.createUser(name) gives each account its token on the server. The empty
                // string and null arguments are passed as they stand.
                container.accountRepository.addMastodonAccount(server.url, "", name, name, null, server.createUser(name), null, null)
            }
            val (alice, bob) = services()
            val target = thread(alice, bob)

            // Index 1 is the second Favourite in tree order. With the posts shown as parent, post
            // and replies, that is the thread's post, which the server check below confirms.
            rule.onAllNodesWithText("Favourite")[1].performClick()
            // Exactly one Unfavourite means only the clicked post changed state on screen.
            until { rule.onAllNodesWithText("Unfavourite").fetchSemanticsNodes().size == 1 }
            assertTrue(runBlocking { alice.getStatus(target.id) }.favourited)
        } finally {
            server.stop()
        }
    }

    @Test
    fun blueskyThreadClosesWhenItsPostIsDeleted() {
        val standIn = BlueskyStandIn()
        val url = standIn.start()
        try {
            for (handle in listOf("alice.test", "bob.test")) runBlocking {
                // Each handle logs in with an app password; the session's did and both JWTs are
                // stored as the account.
                val session = BlueskyXrpcClient(container.httpClient, url).createSession(handle, "app-password")
                container.accountRepository.addBlueskyAccount(
                    url, session.did, handle, handle, null, session.accessJwt, session.refreshJwt,
                )
            }
            val (alice, bob) = services()
            thread(alice, bob)

            // onNodeWithText needs exactly one match, so the screen must offer a single Delete
            // action here.
            rule.onNodeWithText("Delete").performClick()
            until { closed }
        } finally {
            standIn.stop()
        }
    }
}
