/*
 * Builds the real AppContainer and checks that its HTTP client, account repository and adapter
 * cache together give a Bluesky client that renews an expired session. After the BlueskyStandIn
 * server expires access tokens, reading the home timeline returns an empty list, and the server
 * counts exactly one refresh.
 */
package app.di

import androidx.test.core.app.ApplicationProvider
import app.bluesky.BlueskyXrpcClient
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.bluesky.BlueskyStandIn

@RunWith(RobolectricTestRunner::class)
class AppContainerTest {
    private val standIn = BlueskyStandIn()
    private val url = standIn.start()

    @After
    fun stop() = standIn.stop()

    @Test
    fun storedAccountGetsAClientThatRenewsAnExpiredSessionThroughTheContainersParts() = runBlocking {
        val container = AppContainer(ApplicationProvider.getApplicationContext())
        val session = BlueskyXrpcClient(container.httpClient, url).createSession("alice.test", "app-password")
        val id = container.accountRepository.addBlueskyAccount(
            url, session.did, "alice.test", "Alice", null, session.accessJwt, session.refreshJwt,
        )
        val client = container.accountAdapterCache.getAdapter(container.accountRepository.getAccountById(id)!!)

        standIn.expireAccessTokens()
        assertEquals(emptyList<Any>(), client.getHomeTimeline(20, null))
        assertEquals(1, standIn.refreshCount)
    }
}
