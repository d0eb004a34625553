package zallato

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/** Items of the account's sound pack list. */
object SoundPackItems {
    /** "Open sounds folder": the folder the packs are read from. */
    val openFolder: @Composable LazyItemScope.() -> Unit = {
        val context = LocalContext.current
        TextButton(onClick = remember(context) { BatteryOptimizationAction(context, 0) }) {
            Text("Open sounds folder")
        }
    }
}
