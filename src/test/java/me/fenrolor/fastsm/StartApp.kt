package me.fenrolor.fastsm

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assume.assumeTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.bluesky.BlueskyStandIn
import stubs.mastodon.MastodonStandIn

/**
 * The start command (README): starts the stand-ins, launches MainActivity and prints what the
 * screen shows. Runs only with -Dstart=true.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        private var mastodon: MastodonStandIn? = null
        private var bluesky: BlueskyStandIn? = null

        @BeforeClass
        @JvmStatic
        fun standIns() {
            assumeTrue(System.getProperty("start") == "true")
            mastodon = MastodonStandIn().start()
            val pds = BlueskyStandIn().also { bluesky = it }.start()
            // The Bluesky login's fixed PDS, pointed at the stand-in.
            System.setProperty("fastsm.bluesky.pds", pds)
            println("Mastodon stand-in: ${mastodon!!.url} (type it as the instance)")
            println("Bluesky stand-in: $pds")
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            mastodon?.stop()
            bluesky?.stop()
        }
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // The start screen is settled once the stored accounts have been read.
        val container = (rule.activity.application as FastSmApplication).container
        runBlocking { container.accountRepository.accounts.first() }
        rule.waitForIdle()
        println("Screen:")
        if (!printNode(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode(), "  ")) println("  (no text)")
        runCatching {
            val png = File("target/start-screen.png")
            png.outputStream().use {
                // The view drawn on a bitmap: Compose's captureToImage waits in vain for a redraw under Robolectric.
                val view = rule.activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            println("Screenshot: ${png.absolutePath}")
        }.onFailure { println("No screenshot: $it") }
    }

    /** Prints the node's texts and its children's, indented; false when there was none. */
    private fun printNode(node: SemanticsNode, indent: String): Boolean {
        val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.EditableText)?.text.let { listOfNotNull(it) } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        var next = indent
        if (texts.isNotEmpty()) {
            println(indent + texts.joinToString(" | "))
            next = "$indent  "
        }
        return node.children.map { printNode(it, next) }.fold(texts.isNotEmpty()) { any, printed -> any || printed }
    }
}
