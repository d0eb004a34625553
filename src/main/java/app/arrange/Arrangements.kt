package app.arrange

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import layout.RowMeasurePolicies

/** Arrangement under the name the lowered feed code uses. */
object Arrangements {
    val start: Arrangement.Horizontal get() = Arrangement.Start
}

/** Row's measure policy in the static form the lowered feed code calls. */
object RowLayout {
    fun rowMeasurePolicy(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int) =
        RowMeasurePolicies.rowMeasurePolicy(arrangement, alignment, composer, changed)
}
