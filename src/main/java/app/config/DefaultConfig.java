/*
 * Holds a fixed default AccountDao2 and a mutable current one, which starts null.
 */
package app.config;

import app.feedback.AccountDao2;

public abstract class DefaultConfig {
    public static final AccountDao2 DEFAULT = new AccountDao2(null, null, null, 23);
    public static AccountDao2 current;
}
