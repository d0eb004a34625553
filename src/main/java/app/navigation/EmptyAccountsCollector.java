/*
 * A coroutine body that reads the account list from Compose state once and, if the list is empty,
 * navigates to the add-account route. invoke builds a fresh copy through create and runs it at
 * once with Unit, so each launch gets its own continuation. A null list does nothing. Navigation
 * is also skipped when the back stack has no destination route or is already on add-account.
 */
package app.navigation;

import androidx.navigation.NavDestination;
import androidx.navigation.NavController;

import androidx.compose.runtime.State;

import androidx.navigation.NavOptionsBuilderKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import mastodon.dto.LambdaDispatcher;

import kotlinx.coroutines.CoroutineScope;

import java.util.List;

/**
 * Opens the add-account screen when the account list is empty.
 */
public final class EmptyAccountsCollector extends kotlin.coroutines.jvm.internal.SuspendLambda
        implements app.function.TwoArgFunction {

    /** Navigation controller. */
    public final NavController navigator;

    /** Account-list state. */
    public final State accounts;

    /** Creates a collector. */
    public EmptyAccountsCollector(NavController navigator, State accounts, Continuation completion) {
        // Arity 2 covers the CoroutineScope receiver plus the continuation.
        super(2, completion);
        this.navigator = navigator;
        this.accounts = accounts;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        return new EmptyAccountsCollector(navigator, accounts, completion);
    }

    @Override
    public Object invoke(Object value, Object completion) {
        // The cast throws ClassCastException if the first argument is not a CoroutineScope.
        return ((EmptyAccountsCollector) create((CoroutineScope) value,
                (Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        // Rethrows if the call arrives with a failure result; this body has no suspension points,
        // so normally only the initial Unit arrives.
        kotlin.ResultKt.throwOnFailure(result);
        List list = (List) accounts.getValue();
        // A null list is handled like a non-empty one: nothing happens.
        if (list == null) return Unit.INSTANCE;
        if (list.isEmpty()) {
            // No accounts: open add-account unless the current route is already add-account.
            androidx.navigation.NavBackStackEntry entry = navigator.getCurrentBackStackEntry();
            NavDestination dest = entry != null ? entry.getDestination() : null;
            String route = dest != null ? dest.getRoute() : null;
            // A null route also skips navigation, whether from a missing back-stack entry or a
            // routeless destination, so this only fires over a routed screen; the comparison is
            // case-sensitive.
            if (route != null && !route.equals("add-account")) {
                // navOptions applies the LambdaDispatcher built with 11 to a fresh options
                // builder.
                navigator.navigate("add-account", NavOptionsBuilderKt.navOptions((kotlin.jvm.functions.Function1) new LambdaDispatcher(11)));
            }
        }
        return Unit.INSTANCE;
    }
}
