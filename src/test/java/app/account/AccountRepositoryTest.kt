/*
 * Checks the account, timeline-position and saved-timeline stores against a Room database on
 * Robolectric. openDatabase records every database it opens so the @After hook can close it.
 * repository builds an AccountRepository over a database's dao, the token store and the app
 * preferences, all on the test application's context. The first test closes and reopens the same
 * file to check that accounts, the active choice and tokens survive a restart.
 */
package app.account

import android.content.Context
import androidx.room.Room
import app.model.Hashtag
import app.model.HomeTimeline
import app.model.Platform
import app.model.RemoteUser
import app.storage.AppPrefs
import app.storage.TokenStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.runBlocking
import me.fenrolor.fastsm.data.db.FastSmDatabase
import me.fenrolor.fastsm.data.db.entity.TimelinePositionEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AccountRepositoryTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Every database opened is kept here, so close releases all of them even when a test fails
     * partway.
     */
    private val opened = mutableListOf<FastSmDatabase>()

    /**
     * Each call uses the same file name, so a second open sees what an earlier one wrote.
     */
    private fun openDatabase() =
        Room.databaseBuilder(context, FastSmDatabase::class.java, "fastsm-test.db").build().also { opened += it }

    private fun repository(db: FastSmDatabase) = AccountRepository(db.accountDao(), TokenStore(context), AppPrefs(context))

    @After
    fun close() = opened.forEach { it.close() }

    @Test
    fun accountsPersistAndRemovingTheActiveOnePicksTheOther() = runBlocking {
        val first = repository(openDatabase()).addMastodonAccount(
            "http://127.0.0.1:8080", "1", "alice@127.0.0.1", "Alice", null, "token-a", "cid", "secret",
        )
        // The second account is added through a new repository over the first database, so both
        // rows share one file.
        val second = repository(opened[0]).addBlueskyAccount(
            "http://127.0.0.1:8081", "did:plc:bob", "bob.test", "Bob", null, "token-b", "refresh-b",
        )
        // The database is closed before reopening, so the checks below read only what reached the
        // file.
        opened[0].close()

        // A new database and preferences object over the same files, as after a restart.
        val repo = repository(openDatabase())
        // Accounts come back in the order they were added, and the first one added is still the
        // active one.
        assertEquals(listOf(Platform.MASTODON, Platform.BLUESKY), repo.accounts.first().map { it.platform })
        assertEquals(first, repo.getActiveAccount()?.id)

        repo.removeAccount(first)
        val tokens = TokenStore(context)
        // Removing the active account makes the remaining one active and deletes the removed
        // account's token. The other account keeps its access token and its refresh token, stored
        // under "refresh_" plus its id.
        assertEquals(second, repo.activeAccountId.value)
        assertEquals(listOf(second), repo.getAllAccounts().map { it.id })
        assertEquals("token-b", tokens.getAccessToken(second))
        assertEquals("refresh-b", tokens.prefs.getString("refresh_$second", null))
        assertNull(tokens.getAccessToken(first))

        repo.removeAccount(second)
        // Removing the last account leaves no active id.
        assertNull(repo.activeAccountId.value)
    }

    @Test
    fun accountsFlowFollowsAddingAndRemoving() = runBlocking {
        val repo = repository(openDatabase())
        // The value starts at -1, so waiting for 0 passes only after the first real emission.
        val sizes = MutableStateFlow(-1)
        // Collection runs on Dispatchers.Default, apart from runBlocking's own event loop. It is
        // cancelled at the end, or the test would never finish.
        val collector = launch(Dispatchers.Default) { repo.accounts.collect { sizes.value = it.size } }
        // The timeout turns a missed emission into a failure instead of a hang.
        withTimeout(10_000) {
            sizes.first { it == 0 }
            val id = repo.addMastodonAccount("http://127.0.0.1:8080", "1", "alice", "Alice", null, "t", null, null)
            sizes.first { it == 1 }
            repo.removeAccount(id)
            sizes.first { it == 0 }
        }
        collector.cancel()
    }

    @Test
    fun timelinePositionRoundTripKeepsTheLatestPerTimeline() = runBlocking {
        val store = TimelinePositionStore(openDatabase().timelinePositionDao())
        // A second upsert for the same account and timeline replaces the first, so only "s2"
        // remains.
        store.dao.upsert(TimelinePositionEntity(accountId = 1, timelineKey = "home", cursorId = "s1", updatedAt = 1))
        store.dao.upsert(TimelinePositionEntity(accountId = 1, timelineKey = "home", cursorId = "s2", updatedAt = 2))
        assertEquals("s2", store.dao.getStatusId(1, "home"))
        // An unknown timeline, or the same timeline under another account, gives null.
        assertNull(store.dao.getStatusId(1, "local"))
        assertNull(store.dao.getStatusId(2, "home"))
    }

    @Test
    fun savedTimelinesComeBackAsTabsAndToggleOff() = runBlocking {
        val timelines = TimelineRepository(openDatabase().timelineDao())
        val remote = RemoteUser("http://127.0.0.1:8080", "bob")
        timelines.addTimeline(1, remote)
        timelines.toggleSubscription(1, Hashtag("Kotlin"))
        // The tabs list starts with the given fixed tabs, followed by saved timelines in the order
        // they were added.
        assertEquals(listOf(HomeTimeline.INSTANCE, remote, Hashtag("Kotlin")), timelines.observeTabs(1, listOf(HomeTimeline.INSTANCE)).first())

        // Toggling the same hashtag a second time removes it. Account 2 never saved anything and
        // gets an empty list.
        timelines.toggleSubscription(1, Hashtag("Kotlin"))
        assertEquals(listOf(remote), timelines.observeByAccount(1).first())
        assertEquals(emptyList<Any>(), timelines.observeByAccount(2).first())
    }
}
