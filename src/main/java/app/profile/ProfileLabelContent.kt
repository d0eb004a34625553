/*
 * Stores fixed button contents as vals, each a row-scoped lambda rendering one Text, so every
 * access returns the same lambda instance rather than building a new one.
 */
package app.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Fixed labels for the profile's text buttons.
object ProfileLabelContent {
    val openTimeline: @Composable RowScope.() -> Unit = { Text("Open timeline") }
    val instanceTimeline: @Composable RowScope.() -> Unit = { Text("Instance timeline") }
    val remoteUserTimeline: @Composable RowScope.() -> Unit = { Text("Remote user timeline") }
    val lists: @Composable RowScope.() -> Unit = { Text("Lists") }
    val done: @Composable RowScope.() -> Unit = { Text("Done") }
}
