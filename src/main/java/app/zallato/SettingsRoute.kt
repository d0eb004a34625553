package app.zallato

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import app.di.AppContainer
import app.navigation.NavigationAction
import app.navigation.ViewModelProviderFactory
import zallato.ZallaToViewModel

/**
 * The "settings" route's content until AccountNavGraph compiles: its ZallaToRoute, the view model
 * made by ViewModelProviderFactory.
 */
@Composable
fun SettingsRoute(container: AppContainer, navController: NavController) {
    val viewModel: ZallaToViewModel = viewModel(factory = remember(container) { ViewModelProviderFactory(container) })
    ZallaToScreen(viewModel, remember(navController) { NavigationAction(navController, 12) })
}
