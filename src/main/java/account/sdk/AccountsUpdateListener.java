/*
 * Tracks whether an account of type "BBKOnLineService" is present and runs the callback when that
 * presence changes. onAccountsUpdated keeps the first matching account in cachedAccounts, where a
 * null array means no update has been seen yet.
 */
package account.sdk;

import android.accounts.Account;
import android.accounts.OnAccountsUpdateListener;

import app.account.AccountsStateCallback;
import app.compat2.DensityUtils;

public final class AccountsUpdateListener implements OnAccountsUpdateListener {
    public AccountsStateCallback callback;
    public Account[] cachedAccounts;
    public boolean notifyOnChange;

    @Override
    public final void onAccountsUpdated(Account[] accounts) {
        DensityUtils.info("AMLoginPresenter", "onAccountsUpdated ...");
        Account[] changed = null;
        Account current = null;
        // accounts must not be null, because its length is read without a check.
        int length = accounts.length;
        int index = 0;
        while (true) {
            if (index < length) {
                Account account = accounts[index];
                if ("BBKOnLineService".equals(account.type)) {
                    DensityUtils.debug("AMLoginPresenter", "-------currentLogin Type is account-------");
                    current = account;
                    break;
                }
                index++;
            } else {
                break;
            }
        }
        // On the first update the cache is filled, and the callback runs only if notifyOnChange is
        // set, even when no account was found. Later updates run it only on a switch between empty
        // and non-empty. Replacing one account with another only refreshes the cache.
        Account[] cached = this.cachedAccounts;
        if (cached == null) {
            if (current != null) {
                this.cachedAccounts = new Account[]{current};
            } else {
                this.cachedAccounts = new Account[0];
            }
            if (this.notifyOnChange) {
                changed = this.cachedAccounts;
            }
        } else if (cached.length == 0) {
            if (current != null) {
                changed = new Account[]{current};
                this.cachedAccounts = changed;
            }
        } else if (current == null) {
            changed = new Account[0];
            this.cachedAccounts = changed;
        } else {
            this.cachedAccounts = new Account[]{current};
        }
        if (changed != null) {
            AccountsStateCallback accountsStateCallback = this.callback;
            if (accountsStateCallback != null) {
                accountsStateCallback.run();
            }
        }
    }
}
