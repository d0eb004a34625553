package app.navigation;

import D2.B_2;
import D2.H_2;

import R.X_2;

import S2.D_2;

import T3.y_2;

import X3.c_2;

import mastodon.dto.LambdaDispatcher;

import t4.A_2;

import java.util.List;

/**
 * Opens the add-account screen when the account list is empty.
 */
public final class EmptyAccountsCollector extends Z3.i_2
        implements h4.e_2 {

    /** Navigation controller. */
    public final H_2 navigator;

    /** Account-list state. */
    public final X_2 accounts;

    /** Creates a collector. */
    public EmptyAccountsCollector(H_2 navigator, X_2 accounts, c_2 completion) {
        super(2, completion);
        this.navigator = navigator;
        this.accounts = accounts;
    }

    @Override
    public c_2 create(Object value, c_2 completion) {
        return new EmptyAccountsCollector(navigator, accounts, completion);
    }

    @Override
    public Object invoke(Object value, Object completion) {
        // Each call builds a fresh instance through create and runs it at once with the unit
        // value.
        return ((EmptyAccountsCollector) create((A_2) value,
                (c_2) completion))
                .invokeSuspend(y_2.a);
    }

    @Override
    public Object invokeSuspend(Object result) {
        H5.i_2.P(result);
        List list = (List) accounts.getValue();
        // A null list means nothing to check yet, so nothing happens; only an empty list can
        // trigger navigation.
        if (list == null) return y_2.a;
        if (list.isEmpty()) {
            // No accounts: open add-account unless the current route is already add-account.
            D2.k_2 entry = (D2.k_2) navigator.g.m();
            B_2 dest = entry != null ? entry.l : null;
            String route = dest != null ? dest.q : null;
            // A null route, as when there is no current entry, also skips navigation, so
            // add-account opens only over a different existing screen.
            if (route != null && !route.equals("add-account")) {
                H_2.l(navigator, "add-account", D_2.i0(new LambdaDispatcher(11)), 4);
            }
        }
        return y_2.a;
    }
}
