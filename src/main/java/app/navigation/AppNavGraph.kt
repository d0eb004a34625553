package app.navigation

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

/**
 * The app's navigation graph (AppRoot's NavHost builder). [factory] is the view-model factory the
 * screens' routes take; [onNavigate] and [onBack] are handed on to the feed, profile and thread
 * screens.
 *
 * Each route with its content class and destination number:
 * home = SocialNavGraph(factory, …, 2), profile?userId={userId} = SocialNavGraph(container, …, 0),
 * thread?statusId={statusId} = SocialNavGraph(container, …, 1), search = AccountNavGraph(factory, nav, 0),
 * add-account = AccountNavGraph(factory, nav, 1), compose = AccountNavGraph(factory, nav, 2),
 * settings = AccountNavGraph(factory, nav, 3), account-settings?accountId={accountId} =
 * AccountNavGraph(container, nav, 4), media?url={url}&type={type}&desc={desc} = MediaScreen(nav).
 * Their arguments are Strings (type and desc nullable), accountId a Long.
 * "loading" (the centred spinner, ComposableSingletons/EmptyScreen) is AppRoot's start route while the
 * accounts are not yet read.
 */
class AppNavGraph(
    val factory: Any?,
    val navController: NavController,
    val onNavigate: app.function.OneArgFunction,
    val onBack: app.function.OneArgFunction,
    val container: AppContainer,
) : app.function.OneArgFunction {
    override fun invoke(arg1: Any?): Any? {
        val graph = arg1 as NavGraphBuilder
        val loading: (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Any? = lowered(ComposableSingletons.composableLambda)
        graph.composable("loading") { loading(this, it, currentComposer, 0) }
        // AccountNavGraph's destinations 0 to 3 and SocialNavGraph's 2 (home) take the view model
        // factory; AccountNavGraph's 4 and SocialNavGraph's 0 and 1 the container.
        val accountGraphs = factory as? app.navigation.ViewModelProviderFactory ?: app.navigation.ViewModelProviderFactory(container)
        val navigate: (String) -> Unit = { onNavigate(it) }
        val back: (String) -> Unit = { onBack(it) }
        graph.composable("home") { app.navigation.SocialNavGraph(accountGraphs, navController, navigate, back, 2)(this, it) }
        graph.composable("add-account") { app.navigation.AccountNavGraph(accountGraphs, navController, 1)(this, it) }
        graph.composable("compose") { app.navigation.AccountNavGraph(accountGraphs, navController, 2)(this, it) }
        graph.composable("thread?statusId={statusId}", listOf(navArgument("statusId") { type = NavType.StringType; nullable = true })) {
            app.navigation.SocialNavGraph(container, navController, navigate, back, 1)(this, it)
        }
        graph.composable("profile?userId={userId}", listOf(navArgument("userId") { type = NavType.StringType; nullable = true })) {
            app.navigation.SocialNavGraph(container, navController, navigate, back, 0)(this, it)
        }
        graph.composable("search") { app.navigation.AccountNavGraph(accountGraphs, navController, 0)(this, it) }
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
