/*
 * Holds the settings list's composable items that need no view model: the battery-optimisation
 * row, the Timelines heading, the template and sound-pack help texts, and the open-folder button
 * taken from SoundPackItems. Each item is a LazyItemScope lambda stored once in a val, so a lazy
 * list can add it directly. Only the battery row keeps state: a remembered granted flag, handed to
 * ActionCallbacks on each resume, that both the button's enabled state and its label read.
 */
package zallato

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import android.os.PowerManager
import app.compose.ActionCallbacks
import app.compose.ComposeButtonContent

/** The settings list's fixed items (DispatchLambda case 18). */
object SettingsItems {
    /**
     * Battery optimisation: ActionCallbacks kind 4 checks the exemption on each resume; the button
     * asks for it, labelled "Grant", or "Granted" (disabled) once exempt (ComposeButtonContent mode 3).
     */
    val batteryOptimization: @Composable LazyItemScope.() -> Unit = {
        val context = LocalContext.current
        val granted = remember { mutableStateOf(false) }
        LifecycleResumeEffect(context) {
            // This runs on every resume, not only on first composition, so an exemption granted in
            // the system screen shows up when the user returns. The granted state the button reads
            // is passed in to the check.
            ActionCallbacks(context.getSystemService(PowerManager::class.java), context, granted, 4)()
            // There is nothing to undo on pause, but LifecycleResumeEffect's block must end with
            // an onPauseOrDispose result.
            onPauseOrDispose {}
        }
        Row(Modifier.fillMaxWidth().padding(16.dp, 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("Run in the background without battery optimisation", Modifier.weight(1f))
            // The action is remembered per context, so recomposition keeps one instance. Once
            // granted is true the button is disabled, so it cannot ask again.
            TextButton(onClick = remember(context) { BatteryOptimizationAction(context, 1) }, enabled = !granted.value) {
                ComposeButtonContent(granted, 3)(this)
            }
        }
    }

    val header: @Composable LazyItemScope.() -> Unit = {
        Text("Timelines", Modifier.padding(16.dp, 8.dp), style = MaterialTheme.typography.titleMedium)
    }

    val templateIntro: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Templates set what is read for posts, boosts and notifications. Placeholders such as " +
                "\$account.display_name\$, \$text\$ and \$created_at\$ are filled in.",
            Modifier.padding(16.dp, 8.dp),
        )
    }

    val soundPackHint: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Sound packs are folders of .ogg files in the sounds folder; each account picks its pack in its settings.",
            Modifier.padding(16.dp, 8.dp),
        )
    }

    /**
     * This is a getter, so it forwards to SoundPackItems.openFolder on each read instead of
     * holding its own copy.
     */
    val openFolder: @Composable LazyItemScope.() -> Unit get() = SoundPackItems.openFolder
}
