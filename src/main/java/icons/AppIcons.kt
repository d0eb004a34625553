package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons of the composer's rows. */
object AppIcons {
    /** The attachment row's leading icon. */
    fun mediaIcon(): ImageVector = Icons.Filled.AccountBox
}
