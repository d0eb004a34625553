package layout

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** Size modifiers in the called form: dp as floats, default mask. */
object Sizes {
    @JvmStatic
    fun heightIn(modifier: Modifier, min: Float, max: Float, default: Int): Modifier =
        modifier.heightIn(if (default and 1 != 0) Dp.Unspecified else Dp(min), if (default and 2 != 0) Dp.Unspecified else Dp(max))

    @JvmStatic
    fun size(modifier: Modifier, size: Float): Modifier = modifier.size(Dp(size))
}
