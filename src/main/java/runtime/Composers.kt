package runtime

import androidx.compose.runtime.Composer

/** The composer's empty-slot marker under the name the lowered code uses. */
object Composers {
    val Empty: Any get() = Composer.Empty
}
