package app.notifications

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The background notifications switch (key `enabled`, written by the settings view model) and,
 * per account, the newest notification already posted.
 */
class NotificationPrefs(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE)

    val enabledState = MutableStateFlow(prefs.getBoolean("enabled", false))

    /** The same flow as [enabledState], read-only. */
    val notificationEnabled: StateFlow<Boolean> = enabledState

    fun lastSeen(accountId: Long): String? = prefs.getString("last_seen_$accountId", null)

    fun setLastSeen(accountId: Long, notificationId: String) {
        prefs.edit().putString("last_seen_$accountId", notificationId).apply()
    }
}
