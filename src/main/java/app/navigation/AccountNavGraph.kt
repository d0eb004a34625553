/*
 * Turns an integer destination into one of five account-related screens, pulling each screen's
 * view model or data sources out of the untyped dependencies value. The graph object is built with
 * its dependencies, controller and destination fixed, and invoking it picks the route composable
 * for that destination. Four routes get their view model from the shared factory, and the last
 * reads an account id from the back-stack entry and takes repositories from the app container.
 * Every navigation callback is wrapped in remember keyed on the NavController, so recompositions
 * reuse the same instances until the controller changes.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.account.AccountDetailScreen
import app.compose.ComposeViewModel
import app.di.AppContainer
import app.compose.ComposeRouteScreen
import app.login.LoginScreen
import app.login.LoginViewModel
import app.search.SearchViewModel
import app.settings.SettingsScreen
import app.zallato.ZallaToScreen
import zallato.ZallaToViewModel

// Content of the account-related destinations; [destination] selects which screen is shown.
// [dependencies] is the view model factory, or the app container for the account detail screen.
class AccountNavGraph(
    val dependencies: Any,
    val navController: NavController,
    val destination: Int,
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope, backStackEntry: NavBackStackEntry,
    ) {
        // Destinations 0 to 3 cast dependencies to ViewModelProviderFactory, and every other
        // value, such as 4 or -1, falls to the account detail route, which needs an AppContainer.
        // A dependencies object of the wrong type throws ClassCastException at the cast.
        when (destination) {
            0 -> SearchRoute(dependencies as ViewModelProviderFactory, navController)
            1 -> SignInRoute(dependencies as ViewModelProviderFactory, navController)
            2 -> ComposeRoute(dependencies as ViewModelProviderFactory, navController)
            3 -> ZallaToRoute(dependencies as ViewModelProviderFactory, navController)
            else -> AccountDetailRoute(backStackEntry, dependencies, navController)
        }
    }
}

@Composable
private fun SearchRoute(
    factory: ViewModelProviderFactory,
    navController: NavController,
) {
    // The view model is looked up in the current ViewModelStoreOwner, so recompositions get the
    // same instance, and the factory only runs when none exists yet.
    val viewModel: SearchViewModel = viewModel(factory = factory)
    // Arguments are positional, so their order must follow SettingsScreen's parameter list, and
    // the RouteNavigator and NavigationAction instances differ only by their integer argument.
    SettingsScreen(
        viewModel,
        remember(navController) { RouteNavigator(navController, 2) },
        remember(navController) { RouteNavigator(navController, 3) },
        remember(navController) { NavigationAction(navController, 1) },
        remember(navController) { NavigationAction(navController, 2) },
    )
}

@Composable
private fun SignInRoute(
    factory: ViewModelProviderFactory,
    navController: NavController,
) {
    val viewModel: LoginViewModel = viewModel(factory = factory)
    LoginScreen(
        viewModel,
        remember(navController) { RouteNavigator(navController, 1) },
    )
}

@Composable
private fun ComposeRoute(
    factory: ViewModelProviderFactory,
    navController: NavController,
) {
    val viewModel: ComposeViewModel = viewModel(factory = factory)
    ComposeRouteScreen(
        viewModel,
        remember(navController) { NavigationAction(navController, 9) },
    )
}

@Composable
private fun ZallaToRoute(
    factory: ViewModelProviderFactory,
    navController: NavController,
) {
    val viewModel: ZallaToViewModel = viewModel(factory = factory)
    ZallaToScreen(
        viewModel,
        remember(navController) { NavigationAction(navController, 12) },
    )
}

@Composable
private fun AccountDetailRoute(
    backStackEntry: NavBackStackEntry,
    dependencies: Any,
    navController: NavController,
) {
    val arguments = backStackEntry.arguments
    // Nothing is shown when the entry carries no arguments
    if (arguments != null) {
        // Bundle.getLong returns 0 when the key is absent, so an entry without "accountId" still
        // shows the screen, for account 0.
        val accountId = arguments.getLong("accountId")
        // This cast throws ClassCastException unless the graph was built with an AppContainer.
        val container = dependencies as AppContainer
        AccountDetailScreen(
            accountId,
            container.accountRepository,
            container.feedbackNotifier,
            remember(navController) { NavigationAction(navController, 13) },
        )
    }
}
