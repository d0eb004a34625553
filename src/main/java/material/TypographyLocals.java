/*
 * Exposes material3's typography composition local as a static field, fetched once when the class
 * is initialised.
 */
package material;

import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

/** material3's LocalTypography (what MaterialTheme.typography reads). */
public final class TypographyLocals {
    public static final ProvidableCompositionLocal<Typography> LocalTypography = TypographyKt.getLocalTypography();
}
