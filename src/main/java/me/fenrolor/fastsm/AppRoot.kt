package me.fenrolor.fastsm

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navOptions
import app.di.AppContainer
import app.model.Account
import io.ktor.client.plugins.sse.b_2

/**
 * The app's root: follows the stored accounts, sends the user to add-account while there are none,
 * and hosts the navigation graph, which starts at home.
 */
@Composable
fun AppRoot(container: AppContainer, navController: NavHostController = rememberNavController()) {
    // Null until the database has answered, so "not loaded yet" never counts as "no accounts".
    val accounts = container.accountRepository.accounts.collectAsState(initial = null as List<Account>?)
    // Runs again each time the list changes and opens add-account when it is empty. This is the
    // source of app.navigation.EmptyAccountsCollector, its compiled form, which takes this body's
    // place once the names it uses compile (LambdaDispatcher #4, h4 #6).
    LaunchedEffect(accounts.value) {
        val list = accounts.value ?: return@LaunchedEffect
        if (list.isEmpty()) {
            val route = navController.currentBackStackEntry?.destination?.route
            if (route != null && route != "add-account") {
                navController.navigate("add-account", navOptions {
                    popUpTo(0) { inclusive = true }
                    launchSingleTop = true
                })
            }
        }
    }
    val graph = remember(navController, container) {
        b_2(
            null,
            navController,
            { route: String -> navController.navigate(route) },
            { route: String -> navController.popBackStack(route, false) },
            container,
        )
    }
    MaterialTheme {
        NavHost(navController, "home", builder = graph)
    }
}
