package me.fenrolor.fastsm

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.di.AppContainer
import app.model.Account
import app.navigation.EmptyAccountsCollector
import io.ktor.client.plugins.sse.b_2
import kotlinx.coroutines.CoroutineScope

/**
 * The app's root: follows the stored accounts, sends the user to add-account while there are none,
 * and hosts the navigation graph, which starts at "loading" until the accounts are read, then at home.
 */
@Composable
fun AppRoot(container: AppContainer, navController: NavHostController = rememberNavController()) {
    // Null until the database has answered, so "not loaded yet" never counts as "no accounts".
    val accounts = container.accountRepository.accounts.collectAsState(initial = null as List<Account>?)
    // Runs again each time the list changes; the collector opens add-account when the list is empty.
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(accounts.value, EmptyAccountsCollector(navController, accounts, null) as suspend CoroutineScope.() -> Unit)
    val graph = remember(navController, container) {
        b_2(
            null,
            navController,
            h4.c_2 { route -> navController.navigate(route as String) },
            h4.c_2 { route -> navController.popBackStack(route as String, false) },
            container,
        )
    }
    MaterialTheme {
        @Suppress("UNCHECKED_CAST")
        NavHost(navController, if (accounts.value == null) "loading" else "home", builder = graph as NavGraphBuilder.() -> Unit)
    }
}
