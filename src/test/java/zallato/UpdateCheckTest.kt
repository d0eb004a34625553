/*
 * Runs the ZallaToViewModel update check against an UpdatesStandIn server. The 'updater'
 * preferences point the releases URL at the server, then check() calls refresh and pumps the main
 * looper until the state leaves Checking. Publishing 0.10.0 and then 0.2.1 shows versions are
 * compared part by part as numbers. A minor part of 10 beats 2, where comparing strings would rank
 * "0.10.0" below "0.2.1".
 */
package zallato

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.update.AppUpdater
import me.fenrolor.fastsm.FastSmApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.updates.UpdatesStandIn

@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    private val server = UpdatesStandIn().start()

    @After
    fun stop() = server.stop()

    /** The app is 0.2.1: a newer release shows as Available (with its page), the same one as UpToDate. */
    @Test
    fun newerReleaseIsAvailableOtherwiseUpToDate() {
        val app = ApplicationProvider.getApplicationContext<FastSmApplication>()
        app.getSharedPreferences("updater", Context.MODE_PRIVATE).edit()
            .putString(AppUpdater.KEY_RELEASES_URL, server.releasesUrl).commit()
        val c = app.container
        // Built from the container's own preferences, notifier and updater.
        val vm = ZallaToViewModel(c.appPrefs, c.feedbackPrefs.value, c.feedbackNotifier, c.notificationPrefs.value, c.appUpdater.value)

        fun check(): UiState {
            vm.refresh()
            // Up to 500 rounds of 10 ms. If the state is still Checking, it is returned as is and
            // the assertion fails.
            for (i in 0 until 500) {
                shadowOf(Looper.getMainLooper()).idle()
                if (vm.stateFlow.value != Checking) break
                Thread.sleep(10)
            }
            return vm.stateFlow.value
        }
        server.publish("0.10.0")
        assertEquals(Available("0.10.0", "${server.url}/releases/tag/v0.10.0"), check())
        server.publish("0.2.1")
        assertEquals(UpToDate, check())
    }
}
