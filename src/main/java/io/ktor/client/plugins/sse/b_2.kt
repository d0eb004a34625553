package io.ktor.client.plugins.sse

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.NavType
import androidx.navigation.navArgument
import app.di.AppContainer
import app.login.LoginScreen
import app.login.LoginViewModel
import app.navigation.ComposableSingletons
import app.navigation.RouteNavigator
import app.navigation.NavigationAction
import app.navigation.UserViewModelFactory
import app.model.UniversalStatus
import app.thread.CommentComposeAction
import app.thread.CommentViewModel
import app.thread.ThreadScreen
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The app's navigation graph (AppRoot's NavHost builder). [factory] is the view-model factory the
 * screens' routes take; [onNavigate] and [onBack] are handed on to the feed, profile and thread
 * screens.
 *
 * Routes are registered as their screens come in, each with its content class and destination number:
 * home = SocialNavGraph(factory, …, 2), profile?userId={userId} = SocialNavGraph(container, …, 0),
 * thread?statusId={statusId} = SocialNavGraph(container, …, 1), search = AccountNavGraph(factory, nav, 0),
 * add-account = AccountNavGraph(factory, nav, 1), compose = AccountNavGraph(factory, nav, 2),
 * settings = AccountNavGraph(factory, nav, 3), account-settings?accountId={accountId} =
 * AccountNavGraph(container, nav, 4), media?url={url}&type={type}&desc={desc} = MediaScreen(nav).
 * Their arguments are Strings (type and desc nullable), accountId a Long. Until those graph files
 * compile, home, add-account, compose, thread, profile, search and media show their screens through the routes below;
 * settings and account-settings go through AccountNavGraph (destinations 3 and 4) already.
 * "loading" (the centred spinner, ComposableSingletons/EmptyScreen) is AppRoot's start route while the
 * accounts are not yet read.
 */
class b_2(
    val factory: Any?,
    val navController: NavController,
    val onNavigate: h4.c_2,
    val onBack: h4.c_2,
    val container: AppContainer,
) : h4.c_2 {
    override fun invoke(arg1: Any?): Any? {
        val graph = arg1 as NavGraphBuilder
        val loading: (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Any? = lowered(ComposableSingletons.composableLambda)
        graph.composable("loading") { loading(this, it, currentComposer, 0) }
        graph.composable("home") { app.feed.HomeRoute(container, navController, onNavigate, onBack) }
        graph.composable("add-account") {
            // As AccountNavGraph's SignInRoute (destination 1), which waits for the other screens.
            LoginScreen(
                viewModel { LoginViewModel(container.httpClient, container.accountRepository, container.oauthCoordinator.value) },
                remember(navController) { RouteNavigator(navController, 1) },
            )
        }
        graph.composable("compose") { app.compose.ComposeRoute(container, navController) }
        graph.composable("thread?statusId={statusId}", listOf(navArgument("statusId") { type = NavType.StringType; nullable = true })) { entry ->
            // As SocialNavGraph's ThreadRoute (destination 1), which waits for the profile screen and
            // the settings' DispatchLambda (whose case 12 is the reply below).
            val statusId = entry.arguments?.getString("statusId") ?: ""
            val viewModel: CommentViewModel = viewModel(key = "thread-$statusId", factory = remember(statusId) { UserViewModelFactory(container, statusId) })
            ThreadScreen(
                viewModel,
                { status: UniversalStatus ->
                    viewModel.viewModelScope.launch(block = CommentComposeAction(viewModel, status, null) as suspend CoroutineScope.() -> Unit)
                    navController.navigate("compose")
                },
                remember(navController) { RouteNavigator(navController, 9) },
                remember(navController) { RouteNavigator(navController, 10) },
                { onNavigate(it) },
                { onBack(it) },
                remember(navController) { NavigationAction(navController, 10) },
                remember(navController) { NavigationAction(navController, 11) },
            )
        }
        graph.composable(
            "profile?userId={userId}",
            listOf(androidx.navigation.navArgument("userId") { type = androidx.navigation.NavType.StringType; nullable = true }),
        ) { app.profile.ProfileRoute(it, container, navController, onNavigate, onBack) }
        graph.composable("search") { app.search.SearchRoute(container, navController) }
        // AccountNavGraph's destination 3 (ZallaToRoute); the view models come from the factory.
        val accountGraphs = factory as? app.navigation.ViewModelProviderFactory ?: app.navigation.ViewModelProviderFactory(container)
        graph.composable("settings") { app.navigation.AccountNavGraph(accountGraphs, navController, 3)(this, it) }
        graph.composable(
            "account-settings?accountId={accountId}",
            listOf(navArgument("accountId") { type = NavType.LongType; defaultValue = 0L }),
        ) { app.navigation.AccountNavGraph(container, navController, 4)(this, it) }
        val media = app.navigation.MediaScreen(navController)
        graph.composable(
            "media?url={url}&type={type}&desc={desc}",
            listOf(
                navArgument("url") { type = NavType.StringType },
                navArgument("type") { type = NavType.StringType; nullable = true },
                navArgument("desc") { type = NavType.StringType; nullable = true },
            ),
        ) { media(this, it, currentComposer, 0) }
        return Unit
    }
}

/** A compiled composable lambda as the function it is; Kotlin's own cast would check the wrong arity. */
@Suppress("UNCHECKED_CAST")
private fun <T> lowered(lambda: Any): T = lambda as T
