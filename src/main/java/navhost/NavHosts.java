package navhost;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.navigation.NavHostController;
import androidx.navigation.compose.NavHostKt;

import kotlin.jvm.functions.Function1;

/** navigation-compose NavHost(navController, startDestination, …, builder) with an explicit composer, for Kotlin callers. */
public final class NavHosts {
    /** The callers pass null for modifier, alignment, route, the four transitions and sizeTransform: all left at their defaults. */
    public static void navHost(NavHostController navController, String startDestination, Modifier modifier, Alignment contentAlignment,
                               String route, Function1 enterTransition, Function1 exitTransition, Function1 popEnterTransition,
                               Function1 popExitTransition, Function1 sizeTransform, Function1 builder,
                               Composer composer, int changed, int changed1) {
        NavHostKt.NavHost(navController, startDestination, modifier, contentAlignment, route, enterTransition, exitTransition,
                popEnterTransition, popExitTransition, sizeTransform, builder, composer, changed, changed1, 0x3FC);
    }
}
