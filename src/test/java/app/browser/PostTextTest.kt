/*
 * Renders PostText with a URL between plain words and clicks the text node. Robolectric's shadow
 * application records the activity that the click starts, which must be a VIEW intent whose data
 * is exactly the URL, without the word after it.
 */
package app.browser

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PostTextTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun aLinkInAPostOpensTheBrowser() {
        rule.setContent { PostText("read http://127.0.0.1/notes now") }
        // The middle of the text is the link.
        rule.onNodeWithText("read", substring = true).performClick()
        val started = shadowOf(rule.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("http://127.0.0.1/notes", started.dataString)
    }
}
