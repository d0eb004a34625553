package ui

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/** Modifier.clickable in the called form (enabled, onClickLabel, onClick, default mask; no role). */
object Clickables {
    @JvmStatic
    fun clickable(modifier: Modifier, enabled: Boolean, onClickLabel: String?, onClick: () -> Unit, default: Int): Modifier =
        modifier.clickable(if (default and 1 != 0) true else enabled, if (default and 2 != 0) null else onClickLabel, null, onClick)
}
