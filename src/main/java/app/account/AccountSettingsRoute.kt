package app.account

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.di.AppContainer
import app.navigation.NavigationAction

/**
 * The "account-settings?accountId=" route's content until AccountNavGraph's AccountDetailRoute
 * (destination 4) can be compiled: the account's settings screen, going back as that route does.
 */
@Composable
fun AccountSettingsRoute(backStackEntry: NavBackStackEntry, container: AppContainer, navController: NavController) {
    AccountDetailScreen(
        backStackEntry.arguments?.getLong("accountId") ?: 0L,
        container.accountRepository,
        container.feedbackNotifier,
        remember(navController) { NavigationAction(navController, 13) },
    )
}
