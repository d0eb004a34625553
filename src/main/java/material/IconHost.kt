/*
 * Draws a material3 Icon from an ImageVector with a packed tint. Only bits 4 and 8 of the default
 * mask are read: bit 4 selects the plain Modifier and bit 8 the local content colour.
 */
package material

import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import runtime.callComposable

/** material3 Icon(ImageVector) in the called form (packed tint, explicit composer, default mask). */
object IconHost {
    @JvmStatic
    fun icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long,
             composer: Composer, changed: Int, default: Int) = callComposable(composer) {
        // For example, default = 8 ignores tint.
        Icon(
            imageVector,
            contentDescription,
            if (default and 4 != 0) Modifier else modifier!!,
            if (default and 8 != 0) LocalContentColor.current else Color(tint.toULong()),
        )
    }
}
