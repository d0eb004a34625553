package app.update

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import core.UpdateResult
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.updates.UpdatesStandIn

@RunWith(RobolectricTestRunner::class)
class AppUpdaterTest {
    private val server = UpdatesStandIn().start()
    private val http = HttpClient(OkHttp)

    @After
    fun stop() {
        http.close(); server.stop()
    }

    /** The app is 0.2.1: a newer release is Available (with its page), the same or an older one is UpToDate. */
    @Test
    fun newerReleaseIsAvailableOtherwiseUpToDate() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        context.getSharedPreferences("updater", Context.MODE_PRIVATE).edit()
            .putString(AppUpdater.KEY_RELEASES_URL, server.releasesUrl).commit()
        val updater = AppUpdater(http, context)
        server.publish("0.10.0")
        assertEquals(UpdateResult.Available("0.10.0", "${server.url}/releases/tag/v0.10.0"), updater.checkForUpdate())
        server.publish("0.2.1")
        assertEquals(UpdateResult.UpToDate, updater.checkForUpdate())
    }
}
