/*
 * Wraps a label string in a row-scoped composable lambda that renders it as a single Text, usable
 * as a button's content slot.
 */
package app.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Button contents that show a caller-supplied label.
object LabelButtonContent {
    fun textButtonLabel(label: String): @Composable RowScope.() -> Unit = { Text(label) }

    fun buttonLabel(label: String): @Composable RowScope.() -> Unit = { Text(label) }
}
