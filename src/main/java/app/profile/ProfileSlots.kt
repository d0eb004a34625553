/*
 * Keeps the top bar's refresh icon as one fixed composable value.
 */
package app.profile

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/** The profile's top-bar refresh icon. */
object ProfileSlots {
    /**
     * A single instance, reused on every recomposition.
     */
    val refreshIcon: @Composable () -> Unit = { Icon(Icons.Filled.Refresh, contentDescription = "Refresh") }
}
