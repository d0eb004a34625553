/*
 * Turns untyped slot lambdas, a float height and a defaults mask into a typed Material 3 TopAppBar
 * call, composed through callComposable with the given composer.
 */
package app.material

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import runtime.callComposable
import runtime.composableOf

/** material3 TopAppBar in the called form (slots as composable lambdas, height as float, explicit composer, default mask). */
object TopAppBarHost {
    /**
     * Each set bit of default swaps one argument for TopAppBar's own default: 2 modifier, 4
     * navigationIcon, 8 actions, 16 expandedHeight, 32 windowInsets and 64 colors. The title has
     * no bit and is always converted.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic
    fun show(title: Any, modifier: Modifier?, navigationIcon: Any?, actions: Any?, expandedHeight: Float,
             windowInsets: WindowInsets?, colors: Any?, composer: Composer, changed: Int, default: Int) =
        callComposable(composer) {
            // For example, default 6 (bits 2 and 4) gives a plain Modifier and an empty navigation
            // icon, while the rest come from the arguments. A clear bit with a null argument fails
            // at the !! or the cast.
            TopAppBar(
                composableOf<@Composable () -> Unit>(title),
                if (default and 2 != 0) Modifier else modifier!!,
                if (default and 4 != 0) ({}) else composableOf<@Composable () -> Unit>(navigationIcon),
                if (default and 8 != 0) ({}) else composableOf<@Composable RowScope.() -> Unit>(actions),
                if (default and 16 != 0) TopAppBarDefaults.TopAppBarExpandedHeight else Dp(expandedHeight),
                if (default and 32 != 0) TopAppBarDefaults.windowInsets else windowInsets!!,
                if (default and 64 != 0) TopAppBarDefaults.topAppBarColors() else colors as TopAppBarColors,
            )
        }
}
