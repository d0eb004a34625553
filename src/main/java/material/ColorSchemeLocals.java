/*
 * Exposes material3's colour-scheme composition local as a static Java field, read once when the
 * class loads.
 */
package material;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

/** material3's LocalColorScheme (what MaterialTheme.colorScheme reads). */
public final class ColorSchemeLocals {
    public static final ProvidableCompositionLocal<ColorScheme> LocalColorScheme = ColorSchemeKt.getLocalColorScheme();
}
