/*
 * Gives Java-shaped callers vertical scrolling: a plain modifier extension, and a remembered
 * ScrollState obtained through an explicit composer.
 */
package scroll

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Vertical scrolling in the called form (static modifier, remembered state with an explicit composer). */
object ScrollModifiers {
    @JvmStatic
    fun verticalScroll(modifier: Modifier, state: ScrollState): Modifier = modifier.verticalScroll(state)

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun rememberScrollState(composer: Composer): ScrollState {
        val remembered: @Composable () -> ScrollState = { rememberScrollState() }
        // Invoking the composable lambda with changed 0 runs rememberScrollState in the caller's
        // composition, so the state stays tied to this call site across recompositions.
        return (remembered as (Composer, Int) -> ScrollState).invoke(composer, 0)
    }
}
