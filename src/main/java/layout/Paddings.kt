/*
 * Builds padding modifiers from dp given as plain floats. The two overloads that take a mask use
 * each of its bits to zero one padding value, through dp.
 */
package layout

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** Padding modifiers in the called form: dp as floats, default mask. */
object Paddings {
    @JvmStatic
    fun padding(modifier: Modifier, values: PaddingValues): Modifier = modifier.padding(values)

    @JvmStatic
    fun padding(modifier: Modifier, all: Float): Modifier = modifier.padding(Dp(all))

    @JvmStatic
    fun padding(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(Dp(horizontal), Dp(vertical))

    /**
     * Bit 1 zeroes the horizontal padding and bit 2 the vertical one. For example, padding(m, 8f,
     * 4f, 2) gives 8dp horizontal and 0dp vertical.
     */
    @JvmStatic
    fun padding(modifier: Modifier, horizontal: Float, vertical: Float, default: Int): Modifier =
        modifier.padding(dp(horizontal, default, 1), dp(vertical, default, 2))

    /**
     * Bits 1, 2, 4 and 8 zero start, top, end and bottom. A mask of 5 keeps only top and bottom.
     */
    @JvmStatic
    fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, default: Int): Modifier =
        modifier.padding(dp(start, default, 1), dp(top, default, 2), dp(end, default, 4), dp(bottom, default, 8))

    private fun dp(value: Float, default: Int, bit: Int) = if (default and bit != 0) Dp(0f) else Dp(value)
}
