package app.settings

import androidx.compose.runtime.Composable
import app.search.SearchScreen
import app.search.SearchViewModel

/**
 * The name AccountNavGraph's route "search" (SettingsRoute, destination 0) gives the search screen:
 * the profile opener, the thread opener and two back actions.
 */
@Composable
fun SettingsScreen(viewModel: SearchViewModel, onUser: (Any?) -> Unit, onStatus: (Any?) -> Unit, onBack: () -> Any?, onClose: () -> Any?) =
    SearchScreen(viewModel, onUser, onStatus, onBack)
