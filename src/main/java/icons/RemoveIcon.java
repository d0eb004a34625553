package icons;

import androidx.compose.ui.graphics.vector.ImageVector;

/** The "Filled.Remove" icon (not in material-icons-core), built on first use by its caller and kept here. */
public final class RemoveIcon {
    public static ImageVector cached;
}
