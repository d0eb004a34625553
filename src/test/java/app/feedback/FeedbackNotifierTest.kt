/*
 * Checks FeedbackNotifier under Robolectric in three areas: spoken announcements through the
 * accessibility manager, vibration when a post is sent, and the choice of sound file. The
 * AppSession subclass records each SoundSource in played instead of playing it. Each test switches
 * FeedbackPrefs values between notifyFeedback calls, so one assertion covers the behaviour both
 * before and after a preference change.
 */
package app.feedback

import android.content.Context
import android.os.Vibrator
import android.view.accessibility.AccessibilityManager
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.account.AccountRepository
import app.model.FavouritedEvent
import app.model.PostSentEvent
import app.model.TabLoaded
import app.session.AppSession
import app.storage.AppPrefs
import app.storage.TokenStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import me.fenrolor.fastsm.data.db.FastSmDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FeedbackNotifierTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Keeps sources in call order, because the sound test compares the whole sequence at once.
     */
    private val played = mutableListOf<SoundSource>()
    private val appPrefs = AppPrefs(context)
    /**
     * An in-memory Room database backs the AccountRepository, so no database file is written.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, FastSmDatabase::class.java).build()
    private val session = object : AppSession(
        context, AccountRepository(db.accountDao(), TokenStore(context), appPrefs), CoroutineScope(Dispatchers.Unconfined)
    ) {
        // Only records the source and ignores volume, so nothing is played during the test.
        override suspend fun playSound(source: SoundSource, volume: Float) { played += source }
    }
    private val prefs = FeedbackPrefs(context)
    private val notifier = FeedbackNotifier(prefs, session)

    @Test
    fun announcesTabLoadedOnlyWithSpeechOn() {
        val accessibility = shadowOf(context.getSystemService(AccessibilityManager::class.java))
        accessibility.setEnabled(true)
        // Speech is on at this point, so this call produces the only announcement: "3 posts
        // loaded".
        notifier.notifyFeedback(TabLoaded("home", 3))
        prefs.speechEnabled.value = false
        // With speech off this call must send nothing, so the list checked below has exactly one
        // entry and the count 5 never appears.
        notifier.notifyFeedback(TabLoaded("home", 5))
        assertEquals(listOf("3 posts loaded"), accessibility.sentAccessibilityEvents.map { it.text.single().toString() })
    }

    @Test
    fun vibratesOnPostSentOnlyWhenEnabled() {
        val vibrator = shadowOf(context.getSystemService(Vibrator::class.java))
        prefs.hapticsPostSent.value = false
        notifier.notifyFeedback(PostSentEvent.INSTANCE)
        assertEquals(false, vibrator.isVibrating)
        prefs.hapticsPostSent.value = true
        notifier.notifyFeedback(PostSentEvent.INSTANCE)
        // Vibration only starts after hapticsPostSent is turned back on, and it is expected to
        // last 100 ms.
        assertEquals(100L, vibrator.milliseconds)
    }

    @Test
    fun soundComesFromAccountPackThenDefaultPackThenAsset() {
        val sounds = context.getExternalFilesDir("sounds")!!
        // Account 7 becomes active, and packs maps it to the "loud" pack.
        appPrefs.setActiveAccountId(7L)
        prefs.packs.value = mapOf(7L to "loud")
        // No files exist yet under the sounds directory, so this plays the bundled asset
        // "sounds/default/like.ogg".
        notifier.notifyFeedback(FavouritedEvent.INSTANCE)
        // An empty file is enough: once default/like.ogg exists, it is played in place of the
        // asset.
        val defaultLike = File(sounds, "default/like.ogg").apply { parentFile!!.mkdirs(); writeText("") }
        notifier.notifyFeedback(FavouritedEvent.INSTANCE)
        // Once loud/like.ogg exists, the account's own pack is chosen over the default pack.
        val packLike = File(sounds, "loud/like.ogg").apply { parentFile!!.mkdirs(); writeText("") }
        notifier.notifyFeedback(FavouritedEvent.INSTANCE)
        prefs.mutedSpecs.value = setOf("home")
        // The spec "home" is muted and passed as the second argument, so this call must add
        // nothing to played.
        notifier.notifyFeedback(TabLoaded("home", 1), "home")
        // Three favourites give three entries: asset, then default-pack file, then account-pack
        // file. The muted tab load adds none.
        assertEquals(listOf(AssetSound("sounds/default/like.ogg"), FileSound(defaultLike), FileSound(packLike)), played)
    }
}
