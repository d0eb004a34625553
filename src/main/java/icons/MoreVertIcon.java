package icons;

import androidx.compose.ui.graphics.vector.ImageVector;

/** The "Filled.MoreVert" icon, built on first use by its caller and kept here. */
public final class MoreVertIcon {
    public static ImageVector cached;
}
