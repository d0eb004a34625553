/*
 * Hosts EmptyScreen as the only route of a NavHost and asserts that an indeterminate progress
 * indicator is displayed.
 */
package app.navigation

import androidx.compose.runtime.currentComposer
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The lowered EmptyScreen body, run as a navigation route's content, lays out its Box and spinner. */
@RunWith(RobolectricTestRunner::class)
class EmptyScreenTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun routeShowsIndeterminateProgress() {
        rule.setContent {
            NavHost(rememberNavController(), startDestination = "empty") {
                // EmptyScreen is invoked directly with the route scope, the back-stack entry and
                // the current composer passed explicitly.
                composable("empty") { entry -> EmptyScreen.invoke(this, entry, currentComposer, 0) }
            }
        }
        // Indeterminate progress reports ProgressBarRangeInfo.Indeterminate, so this finds the
        // spinner without relying on any text.
        rule.onNode(SemanticsMatcher.expectValue(SemanticsProperties.ProgressBarRangeInfo, ProgressBarRangeInfo.Indeterminate))
            .assertIsDisplayed()
    }
}
