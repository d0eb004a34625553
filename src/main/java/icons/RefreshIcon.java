package icons;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.RefreshKt;
import androidx.compose.ui.graphics.vector.ImageVector;

/** The "Filled.Refresh" icon under the name the feed lambdas use. */
public final class RefreshIcon {
    public static ImageVector get() {
        return RefreshKt.getRefresh(Icons.Filled.INSTANCE);
    }
}
