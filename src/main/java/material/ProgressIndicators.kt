/*
 * Draws a material3 circular progress indicator from unpacked arguments. Default-mask bits 1, 2,
 * 4, 8 and 16 select the library default for modifier, colour, stroke width, track colour and
 * stroke cap.
 */
package material

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import runtime.callComposable

/** material3 CircularProgressIndicator in the called form (explicit composer, default mask). */
object ProgressIndicators {
    @JvmStatic
    fun CircularProgressIndicator(modifier: Modifier?, color: Long, strokeWidth: Float, trackColor: Long, strokeCap: Int,
                                  composer: Composer, changed: Int, default: Int) = callComposable(composer) {
        // strokeCap is an index into Butt, Round and Square, so 1 gives Round. With bit 16 clear,
        // any value outside 0 to 2 throws IndexOutOfBoundsException. Colours go through toULong,
        // so the packed bits reach Color unchanged.
        CircularProgressIndicator(
            modifier = if (default and 1 != 0) Modifier else modifier!!,
            color = if (default and 2 != 0) ProgressIndicatorDefaults.circularColor else Color(color.toULong()),
            strokeWidth = if (default and 4 != 0) ProgressIndicatorDefaults.CircularStrokeWidth else Dp(strokeWidth),
            trackColor = if (default and 8 != 0) ProgressIndicatorDefaults.circularIndeterminateTrackColor else Color(trackColor.toULong()),
            strokeCap = if (default and 16 != 0) ProgressIndicatorDefaults.CircularIndeterminateStrokeCap
                else listOf(StrokeCap.Butt, StrokeCap.Round, StrokeCap.Square)[strokeCap],
        )
    }
}
