package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.feed.NotificationsPageState

/** The notifications list's footer in the form NotificationsList calls it: ScreenSlots kind 4. */
@Composable
fun NotificationsFooter(header: Any?, content: @Composable () -> Unit, state: NotificationsPageState, modifier: Modifier) {
    ScreenSlots(4, state).invoke(null)
}
