package app.zallato

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import app.di.AppContainer
import app.navigation.NavigationAction
import zallato.ZallaToViewModel

/**
 * The "settings" route's content until AccountNavGraph compiles: its ZallaToRoute with the view
 * model built from the container as ViewModelProviderFactory builds it.
 */
@Composable
fun SettingsRoute(container: AppContainer, navController: NavController) {
    val viewModel: ZallaToViewModel = viewModel {
        ZallaToViewModel(
            container.appPrefs,
            container.feedbackSource.value,
            container.feedbackNotifier,
            container.notificationPrefs.value,
            container.appUpdater.value,
        )
    }
    ZallaToScreen(viewModel, remember(navController) { NavigationAction(navController, 12) })
}
