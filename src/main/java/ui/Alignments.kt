package ui

import androidx.compose.ui.Alignment

/** Alignment under the name the lowered settings code uses. */
object Alignments {
    val Start: Alignment.Horizontal get() = Alignment.Start
    val CenterVertically: Alignment.Vertical get() = Alignment.CenterVertically
}
