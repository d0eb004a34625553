/*
 * Passes a column's arrangement, alignment, composer and changed flags straight to
 * foundation-layout's columnMeasurePolicy. Code that is not inlined can then obtain the measure
 * policy a Column would use.
 */
package layout;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/** Column's measure policy, which foundation-layout publishes only to inlined code. */
public final class ColumnMeasurePolicies {
    public static MeasurePolicy columnMeasurePolicy(Arrangement.Vertical verticalArrangement, Alignment.Horizontal horizontalAlignment,
                                                    Composer composer, int changed) {
        return ColumnKt.columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer, changed);
    }
}
