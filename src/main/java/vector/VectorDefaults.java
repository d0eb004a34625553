package vector;

import androidx.compose.ui.graphics.vector.VectorKt;

/** The default path fill type under the name the lowered icon code reads. */
public final class VectorDefaults {
    public static final int fillType = VectorKt.getDefaultFillType();
}
