/*
 * Runs as a no-argument callback that, depending on an integer kind, either opens the app's
 * external sounds folder through FolderOpener or asks the system to exempt the app from battery
 * optimizations.
 */
package zallato

import android.content.Context
import android.content.Intent
import android.net.Uri
import core.FolderOpener

// Kind 1 asks to ignore battery optimizations; every other kind opens the sounds folder.
class BatteryOptimizationAction(private val context: Context, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // When getExternalFilesDir returns null, nothing is opened.
            0 -> context.getExternalFilesDir("sounds")?.let { folder ->
                FolderOpener.openFolder(context, folder)
            }
            1 -> {
                val intent = Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")
                    .setData(Uri.parse("package:${context.packageName}"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // runCatching turns a failed launch, such as an ActivityNotFoundException, into a
                // false result instead of a crash.
                val started = runCatching { context.startActivity(intent) }.isSuccess
                if (!started) {
                    // Falls back to the general battery optimization settings screen. A failure
                    // here is swallowed too, so the action can end with no screen shown.
                    runCatching {
                        context.startActivity(
                            Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                        )
                    }
                }
            }
            else -> context.getExternalFilesDir("sounds")?.let { folder ->
                FolderOpener.openFolder(context, folder)
            }
        }
    }
}
