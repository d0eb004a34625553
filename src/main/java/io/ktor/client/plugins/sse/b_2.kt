package io.ktor.client.plugins.sse

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.di.AppContainer
import app.navigation.ComposableSingletons

/**
 * The app's navigation graph (AppRoot's NavHost builder). [factory] is the view-model factory the
 * screens' routes take; [onNavigate] and [onBack] are handed on to the feed, profile and thread
 * screens.
 *
 * Routes are registered as their screens come in. Still to come: home's FeedScreen (SocialNavGraph
 * destination 2, #9), add-account's LoginScreen (AccountNavGraph 1, #8), and profile?userId=,
 * thread?statusId=, search, compose, settings, account-settings?accountId=, media?url=&type=&desc=.
 * Until then home and add-account are registered without content, so the start logic can reach them.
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
        graph.composable("home") {}
        graph.composable("add-account") {}
        return Unit
    }
}

/** A compiled composable lambda as the function it is; Kotlin's own cast would check the wrong arity. */
@Suppress("UNCHECKED_CAST")
private fun <T> lowered(lambda: Any): T = lambda as T
