package ui

import androidx.compose.ui.Modifier

/** The empty Modifier under the name the lowered settings code uses. */
object Modifiers {
    val Empty: Modifier get() = Modifier
}
