/*
 * Shows one of three screens, profile, thread or feed, chosen by an integer destination fixed when
 * the graph object is built. Profile and thread read a string id from the back-stack entry, build
 * a factory for that id, remembered on the container and id, and request a view model keyed by the
 * id so each id keeps its own instance. The feed uses the shared view model factory instead. All
 * three routes pass the outer onNavigate and onBack lambdas through unchanged, next to callbacks
 * bound to the NavController and remembered on it.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.ui.settings.DispatchLambda
import app.di.AppContainer
import app.feed.FeedScreen
import app.feed.TimelineViewModel
import app.profile.ProfileScreen
import app.profile.ProfileViewModel
import app.thread.ThreadViewModel
import app.thread.ThreadScreen

// Content of the profile, thread and feed destinations; [destination] selects which screen is shown.
// [dependencies] is the app container for profile and thread, or the view model factory for the feed.
class SocialNavGraph(
    val dependencies: Any,
    val navController: NavController,
    val onNavigate: (String) -> Unit,
    val onBack: (String) -> Unit,
    val destination: Int,
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope, backStackEntry: NavBackStackEntry,
    ) {
        // Destinations 0 and 1 cast dependencies to AppContainer, and any other value, such as 2
        // or -1, shows the feed, which casts it to ViewModelProviderFactory. A mismatch throws
        // ClassCastException.
        when (destination) {
            0 -> ProfileRoute(backStackEntry, dependencies as AppContainer, navController, onNavigate, onBack)
            1 -> ThreadRoute(backStackEntry, dependencies as AppContainer, navController, onNavigate, onBack)
            else -> FeedRoute(dependencies as ViewModelProviderFactory, navController, onNavigate, onBack)
        }
    }
}

@Composable
private fun FeedRoute(
    factory: ViewModelProviderFactory,
    navController: NavController,
    onNavigate: (String) -> Unit,
    onBack: (String) -> Unit,
) {
    val viewModel: TimelineViewModel = viewModel(factory = factory)
    // DispatchLambda is remembered on both the view model and the controller, so a new view model
    // instance gets a new lambda bound to it, not one holding the old instance.
    FeedScreen(
        viewModel,
        remember(viewModel, navController) { DispatchLambda(viewModel, 11, navController) },
        remember(navController) { RouteNavigator(navController, 6) },
        remember(navController) { RouteNavigator(navController, 7) },
        onNavigate,
        onBack,
        remember(navController) { NavigationAction(navController, 5) },
        remember(navController) { NavigationAction(navController, 6) },
        remember(navController) { NavigationAction(navController, 7) },
        remember(navController) { NavigationAction(navController, 8) },
        remember(navController) { RouteNavigator(navController, 8) },
    )
}

@Composable
private fun ProfileRoute(
    backStackEntry: NavBackStackEntry,
    container: AppContainer,
    navController: NavController,
    onNavigate: (String) -> Unit,
    onBack: (String) -> Unit,
) {
    // Missing arguments or a missing "userId" both give an empty id, and the factory and view
    // model key are then built from that empty value.
    val userId = backStackEntry.arguments?.getString("userId") ?: ""
    // The factory is rebuilt only when the container or the id changes. It is consulted only when
    // the store owner holds no view model under the key yet.
    val profileViewModelFactory = remember(container, userId) {
        ProfileViewModelFactory(container, userId)
    }
    // Without the key, the store owner would return the same ProfileViewModel for every user.
    // User 42 gets "profile-42", which keeps it apart from other users.
    val viewModel: ProfileViewModel =
        viewModel(key = "profile-$userId", factory = profileViewModelFactory)
    // The callbacks are passed by position, so reordering them here or in ProfileScreen's
    // parameters would swap which navigation each control triggers.
    ProfileScreen(
        viewModel,
        remember(viewModel, navController) { DispatchLambda(viewModel, 10, navController) },
        remember(navController) { RouteNavigator(navController, 4) },
        remember(navController) { RouteNavigator(navController, 5) },
        onNavigate,
        onBack,
        remember(navController) { NavigationAction(navController, 3) },
        remember(navController) { NavigationAction(navController, 4) },
    )
}

@Composable
private fun ThreadRoute(
    backStackEntry: NavBackStackEntry,
    container: AppContainer,
    navController: NavController,
    onNavigate: (String) -> Unit,
    onBack: (String) -> Unit,
) {
    // As with the profile, a missing argument bundle or key yields an empty id, not null.
    val statusId = backStackEntry.arguments?.getString("statusId") ?: ""
    val threadViewModelFactory = remember(container, statusId) {
        ThreadViewModelFactory(container, statusId)
    }
    // The key keeps each status's view model separate. Status "abc" uses "thread-abc", so opening
    // another status in the same owner creates a new instance through threadViewModelFactory.
    val viewModel: ThreadViewModel = viewModel(
        key = "thread-$statusId",
        factory = threadViewModelFactory,
    )
    // The outer onNavigate and onBack are handed over as received, while the others are rebuilt
    // only when the NavController changes.
    ThreadScreen(
        viewModel,
        remember(viewModel, navController) { DispatchLambda(viewModel, 12, navController) },
        remember(navController) { RouteNavigator(navController, 9) },
        remember(navController) { RouteNavigator(navController, 10) },
        onNavigate,
        onBack,
        remember(navController) { NavigationAction(navController, 10) },
        remember(navController) { NavigationAction(navController, 11) },
    )
}
