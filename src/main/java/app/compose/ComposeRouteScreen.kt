package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import me.fenrolor.fastsm.FastSmApplication

/**
 * The "compose" route's screen: the composer, leaving through [onBack],
 * with the settings "send on IME action" and "autofocus" as the app's preferences hold them.
 */
@Composable
fun ComposeRouteScreen(viewModel: ComposeViewModel, onBack: () -> Any?) {
    val prefs = (LocalContext.current.applicationContext as FastSmApplication).container.appPrefs
    ComposeScreen(viewModel, { onBack() }, prefs.submitOnImeAction.value, prefs.autoFocusCompose.value)
}
