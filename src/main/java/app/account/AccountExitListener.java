/*
 * When called, clears FocusController's LRU cache only if the account manager reports no signed-in
 * user; while someone is signed in, nothing changes.
 */
package app.account;

import account.AccountManagerProxy;
import account.core.FocusController;
import app.compat2.DensityUtils;

/**
 * Registered by AccountHelper.initSdk: when the account changes and no one is signed in any more,
 * drops the account fields the SDK keeps in memory (openid, token, phone, email).
 */
public final class AccountExitListener implements AccountsStateCallback {
    @Override
    public void run() {
        if (!AccountManagerProxy.getInstance().isLogin()) {
            // Logged before the eviction, so the log records each exit that cleared the cache.
            DensityUtils.info("AccountExitListener", "account exited, clear cached account info");
            FocusController.getInstance().lruCache.evictAll();
        }
    }
}
