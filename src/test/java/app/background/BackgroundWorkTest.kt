/*
 * Runs the background notification check from start to finish against a local server. An account
 * is stored, a second user posts a mention of it, and the work is switched on. The test then polls
 * the notification manager until it holds exactly one notification, and checks its title and text.
 */
package app.background

import android.app.NotificationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.forms.submitForm
import io.ktor.http.parameters
import kotlinx.coroutines.runBlocking
import me.fenrolor.fastsm.FastSmApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.mastodon.MastodonStandIn

@RunWith(RobolectricTestRunner::class)
class BackgroundWorkTest {
    private val server = MastodonStandIn().start()
    /**
     * This client only posts the mention as the second user. It is closed, along with the server,
     * after the test.
     */
    private val http = HttpClient(OkHttp)

    @After
    fun stop() {
        http.close(); server.stop()
    }

    /** Switched on, the scheduled worker fetches the stored account's notifications and posts the new mention. */
    @Test
    fun enabledWorkPostsANotificationForANewMention() {
        val app = ApplicationProvider.getApplicationContext<FastSmApplication>()
        // The permission is granted up front, because posting notifications needs it on API 33 and
        // later.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        runBlocking {
            app.container.accountRepository.addMastodonAccount(server.url, "1", "alice", "Alice", null, server.createUser("alice"), "c", "s")
            // The status is sent as a form with the second user's bearer token, so it arrives as a
            // new mention for the stored account.
            http.submitForm("${server.url}/api/v1/statuses", parameters { append("status", "@alice lunch?") }) {
                bearerAuth(server.createUser("bob"))
            }
        }

        BackgroundWork.setEnabled(app, true)

        val shadow = shadowOf(app.getSystemService(NotificationManager::class.java))
        // This polls up to 500 times with 10 ms sleeps, about five seconds. Each round idles the
        // main looper so work queued there can run.
        for (i in 0 until 500) {
            if (shadow.allNotifications.isNotEmpty()) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // single() fails on no notification and on more than one, so a duplicate mention
        // notification would fail the test.
        val posted = shadow.allNotifications.single()
        assertEquals("Bob mentioned you", shadowOf(posted).contentTitle)
        assertEquals("@alice lunch?", shadowOf(posted).contentText)
    }
}
