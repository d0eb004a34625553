/*
 * Draws a material3 horizontal divider from unpacked arguments, where each set bit of the default
 * mask picks the library default over the passed value: bit 1 for modifier, bit 2 for thickness,
 * bit 4 for colour.
 */
package material

import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import runtime.callComposable

/** material3 HorizontalDivider in the called form (dp as float, packed colour, explicit composer, default mask). */
object Dividers {
    @JvmStatic
    fun HorizontalDivider(modifier: Modifier?, thickness: Float, color: Long, composer: Composer, changed: Int, default: Int) =
        callComposable(composer) {
            // With bit 1 clear, the modifier must be non-null, or the !! throws.
            HorizontalDivider(
                if (default and 1 != 0) Modifier else modifier!!,
                if (default and 2 != 0) DividerDefaults.Thickness else Dp(thickness),
                if (default and 4 != 0) DividerDefaults.color else Color(color.toULong()),
            )
        }
}
