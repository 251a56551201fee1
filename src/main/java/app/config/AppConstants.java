/*
 * Holds one AccountHelper, built with 14, shared app-wide through a static field.
 */
package app.config;

import app.account.AccountHelper;

public final class AppConstants {
    public static final AccountHelper sharedTaskQueue = new AccountHelper(14);
}
