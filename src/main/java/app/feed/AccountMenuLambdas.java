/*
 * Holds one shared ComposableLambda, under a fixed key, wrapping the ComposeLambdas body that
 * draws the "Add account" text.
 */
package app.feed;

import composable.ComposableLambda;

public abstract class AccountMenuLambdas {
    public static final ComposableLambda addAccountLambda;

    static {
        addAccountLambda = new ComposableLambda(false, -548723987, ComposeLambdas.addAccount);
    }
}
