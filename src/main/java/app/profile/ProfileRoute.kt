package app.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.di.AppContainer
import app.navigation.RouteNavigator
import app.sync.TimelineViewModel

/**
 * The "profile?userId=" route's content until SocialNavGraph's ProfileRoute can be compiled: the
 * profile view model built from the container as ProfileViewModelFactory builds it, keyed on the
 * user, and ProfileScreen with the thread and profile navigators ProfileRoute passes.
 */
@Composable
fun ProfileRoute(backStackEntry: NavBackStackEntry, container: AppContainer, navController: NavController, onNavigate: (Any?) -> Any?, onBack: (Any?) -> Any?) {
    val userId = backStackEntry.arguments?.getString("userId") ?: ""
    val viewModel: TimelineViewModel = viewModel(key = "profile-$userId") {
        TimelineViewModel(
            userId,
            container.accountRepository,
            container.timelineRepository.value,
            container.accountAdapterCache,
            container.eventChannelHolder.value,
            container.feedbackNotifier,
        )
    }
    ProfileScreen(
        viewModel,
        remember(navController) { { _: Any? -> navController.navigate("compose") } },
        remember(navController) { RouteNavigator(navController, 4) },
        remember(navController) { RouteNavigator(navController, 5) },
        { onNavigate(it) },
        { navController.popBackStack() },
        { navController.navigate("compose") },
    )
}
