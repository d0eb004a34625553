package app.compose

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import app.di.AppContainer

/**
 * The "compose" route's content until AccountNavGraph (destination 2, FeedbackRoute) can be
 * compiled: the composer's view model built from the container, and the compose screen, which goes
 * back when the post is sent. The draft holder is the container's.
 */
@Composable
fun ComposeRoute(container: AppContainer, navController: NavController) {
    val viewModel: AccountViewModel = viewModel {
        AccountViewModel(container.accountRepository, container.accountAdapterCache, container.eventChannelHolder.value, container.feedbackNotifier)
    }
    ComposeScreen(viewModel, { navController.popBackStack() })
}
