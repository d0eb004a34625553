package app.feed

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.model.Account

/**
 * Texts naming an account. [variant] 0 shows name and handle, 1 to 3 the settings and
 * log-out labels, any other value the settings title, which also covers a missing account.
 */
internal class AccountTitleContent(
    private val account: Account?,
    private val variant: Int
) {
    @Composable
    operator fun invoke() {
        when (variant) {
            0 -> {
                // Variants 0 to 3 require an account; a null one throws NullPointerException here.
                val account = account!!
                Column {
                    Text(
                        account.displayName,
                        style = MaterialTheme.typography.titleMedium
                    )
                    // Handle and platform label are joined by a middle dot, for example "@name ·
                    // label".
                    Text(
                        "${account.handle} · ${account.platform.label}",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            }
            // Variants 1 to 3 show the handle inside the label text.
            1 -> Text("Settings for ${account!!.handle}")
            2 -> Text("Log out ${account!!.handle}")
            3 -> Text("Log out of ${account!!.handle}? The account will be removed from FastSM.")
            else -> Text(account?.let { "${it.handle} settings" } ?: "Account settings")
        }
    }
}
