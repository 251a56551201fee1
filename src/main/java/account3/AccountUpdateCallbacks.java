/*
 * Registers and unregisters listeners for account state changes, with a silent flag on
 * registration.
 */
package account3;

import app.account.AccountsStateCallback;

public interface AccountUpdateCallbacks {
    void registBBKAccountsUpdateListener(AccountsStateCallback accountsStateCallback, boolean silent);

    void unRegistBBKAccountsUpdateListener(AccountsStateCallback accountsStateCallback);
}
