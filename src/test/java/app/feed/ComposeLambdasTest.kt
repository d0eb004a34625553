/*
 * Calls each ComposeLambdas member by hand inside one Column, passing the current composer and 0,
 * so their bodies run with nothing else around them. The checks then find the "Log out?" label by
 * its text and the refresh and more icons by their content descriptions, and each must be
 * displayed.
 */
package app.feed

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The lowered label and icon bodies draw through the Text and Icon adapters, including the icon built path by path. */
@RunWith(RobolectricTestRunner::class)
class ComposeLambdasTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun labelsAndIconsShow() {
        rule.setContent {
            Column {
                ComposeLambdas.logOut.invoke(currentComposer, 0)
                ComposeLambdas.refresh.invoke(currentComposer, 0)
                ComposeLambdas.moreIcon.invoke(currentComposer, 0)
            }
        }
        rule.onNodeWithText("Log out?").assertIsDisplayed()
        rule.onNodeWithContentDescription("Refresh").assertIsDisplayed()
        rule.onNodeWithContentDescription("More").assertIsDisplayed()
    }
}
