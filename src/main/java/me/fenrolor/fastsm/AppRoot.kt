package me.fenrolor.fastsm

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.di.AppContainer
import app.model.Account
import app.navigation.EmptyAccountsCollector
import app.feed.ClientComposable
import app.media.LocalOpenMedia
import app.navigation.RouteNavigator
import app.navigation.ViewModelProviderFactory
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
    val factory = remember(container) { ViewModelProviderFactory(container) }
    val onNavigate = remember(navController) { app.function.OneArgFunction { route -> navController.navigate(route as String) } }
    val onBack = remember(navController) { app.function.OneArgFunction { route -> navController.popBackStack(route as String, false) } }
    val start = if (accounts.value == null) "loading" else "home"
    // ClientComposable variant 1 hosts the NavHost with the graph builder (AppNavGraph) it remembers.
    val host = remember(navController, container, start) { ClientComposable(navController, start, factory, onNavigate, onBack, container) }
    // A post's attachments open the media viewer (RouteNavigator kind 0) on every screen.
    val openMedia = remember(navController) { RouteNavigator(navController, 0) }
    MaterialTheme {
        CompositionLocalProvider(LocalOpenMedia provides openMedia) {
            @Suppress("UNCHECKED_CAST")
            (host as (Composer, Int) -> Any?)(currentComposer, 0)
        }
    }
}
