/*
 * Passes a row's arrangement, alignment, composer and changed flags straight to
 * foundation-layout's rowMeasurePolicy. Code that is not inlined can then obtain the measure
 * policy a Row would use.
 */
package layout;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/** Row's measure policy, which foundation-layout publishes only to inlined code. */
public final class RowMeasurePolicies {
    public static MeasurePolicy rowMeasurePolicy(Arrangement.Horizontal horizontalArrangement, Alignment.Vertical verticalAlignment,
                                                 Composer composer, int changed) {
        return RowKt.rowMeasurePolicy(horizontalArrangement, verticalAlignment, composer, changed);
    }
}
