package app.modifier

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ui.ModifierMaterializer

/** The empty Modifier under the name the lowered feed code uses. */
object EmptyModifier {
    val INSTANCE: Modifier get() = Modifier
}

/** Alignment under the name the lowered feed code uses. */
object Alignments {
    val top: Alignment.Vertical get() = Alignment.Top
}

/** Modifier materialization in the static form the lowered feed code calls. */
object Modifiers {
    fun materialize(composer: Composer, modifier: Modifier): Modifier = ModifierMaterializer.materialize(composer, modifier)
}
