package app.feedback

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.compose.ComposeViewModel
import app.compose.ComposeScreen
import me.fenrolor.fastsm.FastSmApplication

/**
 * The "compose" route's screen as AccountNavGraph names it: the composer, leaving through [onBack],
 * with the settings "send on IME action" and "autofocus" as the app's preferences hold them.
 */
@Composable
fun FeedbackScreen(viewModel: ComposeViewModel, onBack: () -> Any?) {
    val prefs = (LocalContext.current.applicationContext as FastSmApplication).container.appPrefs
    ComposeScreen(viewModel, { onBack() }, prefs.submitOnImeAction.value, prefs.autoFocusCompose.value)
}
