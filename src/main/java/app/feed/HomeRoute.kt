package app.feed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import app.di.AppContainer
import app.navigation.NavigationAction
import app.navigation.RouteNavigator

/**
 * The "home" route's content until SocialNavGraph's FeedRoute can be compiled (it waits for the
 * profile and thread screens and ViewModelProviderFactory): the feed view model built from the
 * container, and FeedScreen with the same navigation callbacks FeedRoute passes.
 */
@Composable
fun HomeRoute(container: AppContainer, navController: NavController, onNavigate: (Any?) -> Any?, onBack: (Any?) -> Any?) {
    val viewModel: TimelineViewModel = viewModel {
        TimelineViewModel(
            container.accountRepository,
            container.timelineRepository.value,
            container.timelinePositionStore.value,
            container.accountAdapterCache,
            container.eventChannelHolder.value,
            container.appPrefs,
            container.feedbackNotifier,
        )
    }
    // A post's attachments open the media viewer (RouteNavigator kind 0).
    CompositionLocalProvider(app.media.LocalOpenMedia provides remember(navController) { RouteNavigator(navController, 0) }) { FeedScreen(
        viewModel,
        // A reply prepares compose's draft with the mentions, then opens compose (the settings DispatchLambda case 11).
        remember(navController) { app.ui.settings.DispatchLambda(viewModel, 11, navController) },
        remember(navController) { RouteNavigator(navController, 6) },
        remember(navController) { RouteNavigator(navController, 7) },
        { onNavigate(it) },
        { onBack(it) },
        remember(navController) { NavigationAction(navController, 5) },
        remember(navController) { NavigationAction(navController, 6) },
        remember(navController) { NavigationAction(navController, 7) },
        remember(navController) { NavigationAction(navController, 8) },
        remember(navController) { RouteNavigator(navController, 8) },
    ) }
}
