package app.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import app.di.AppContainer
import app.navigation.NavigationAction
import app.navigation.RouteNavigator
import app.settings.SettingsScreen

/**
 * The "search" route's content until AccountNavGraph compiles: its SettingsRoute with the view model
 * built from the container as ViewModelProviderFactory builds it.
 */
@Composable
fun SearchRoute(container: AppContainer, navController: NavController) {
    val viewModel: SearchViewModel = viewModel {
        SearchViewModel(container.accountRepository, container.timelineRepository.value, container.accountAdapterCache)
    }
    SettingsScreen(
        viewModel,
        remember(navController) { RouteNavigator(navController, 2) },
        remember(navController) { RouteNavigator(navController, 3) },
        remember(navController) { NavigationAction(navController, 1) },
        remember(navController) { NavigationAction(navController, 2) },
    )
}
