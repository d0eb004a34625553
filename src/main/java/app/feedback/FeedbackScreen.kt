package app.feedback

import androidx.compose.runtime.Composable
import app.compose.AccountViewModel
import app.compose.ComposeScreen

/** The "compose" route's screen as AccountNavGraph names it: the composer, leaving through [onBack]. */
@Composable
fun FeedbackScreen(viewModel: AccountViewModel, onBack: () -> Any?) {
    ComposeScreen(viewModel, { onBack() })
}
