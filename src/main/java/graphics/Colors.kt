package graphics

import androidx.compose.ui.graphics.Color

/** Packed colours used where icons are built. */
object Colors {
    /** The fill of the material icons (black; tinted when drawn). */
    @JvmField
    val iconFill: Long = Color.Black.value.toLong()
}
