package graphics

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

/** A SolidColor brush made from a packed colour. */
class SolidBrush(color: Long) {
    val brush: Brush = SolidColor(Color(color.toULong()))
}
