/*
 * Implements AccountUpdateCallbacks with register and unregister methods that each write one info
 * log line; neither keeps the callback nor reads the notifyOnChange flag.
 */
package account.sdk;

import account3.AccountUpdateCallbacks;
import app.account.AccountsStateCallback;
import app.compat2.DensityUtils;

public final class AccountUpdateRegistrar implements AccountUpdateCallbacks {

    @Override // api.AccountUpdateCallbacks
    public final void registBBKAccountsUpdateListener(AccountsStateCallback accountsStateCallback, boolean notifyOnChange) {
        DensityUtils.info("AccountLoginErrorImp", "registBBKAccountsUpdateListener()");
    }

    @Override // api.AccountUpdateCallbacks
    public final void unRegistBBKAccountsUpdateListener(AccountsStateCallback accountsStateCallback) {
        DensityUtils.info("AccountLoginErrorImp", "unRegistBBKAccountsUpdateListener()");
    }
}
