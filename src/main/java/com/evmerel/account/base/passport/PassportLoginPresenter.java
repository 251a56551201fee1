/*
 * Holds callbacks that are run whenever the account list is updated. onAccountsUpdated ignores the
 * accounts passed in and simply runs each registered callback, which must read the current state
 * itself. Registration skips duplicates and can run the new callback at once, so it sees the
 * current state without waiting for the next update.
 */
package com.evmerel.account.base.passport;

import android.accounts.Account;

import com.evmerel.account.base.passport.utils.VPLog;

import java.util.concurrent.CopyOnWriteArrayList;

import app.account.AccountsStateCallback;

import account3.AccountUpdateCallbacks;

public class PassportLoginPresenter implements AccountUpdateCallbacks {

    public static final String TAG = "AccountPassportLoginPresenter";

    public static volatile PassportLoginPresenter INSTANCE;

    public static PassportLoginPresenter getInstance() {
        if (INSTANCE == null) {
            synchronized (PassportLoginPresenter.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PassportLoginPresenter();
                }
            }
        }
        return INSTANCE;
    }

    //---------------------BBK账号观察实现-------------------------
    public CopyOnWriteArrayList<AccountsStateCallback> mListeners = new CopyOnWriteArrayList<AccountsStateCallback>();

    public void onAccountsUpdated(Account[] accountses) {
        VPLog.i(TAG, "onAccountsUpdated ...");
        // The for-each over a CopyOnWriteArrayList reads a snapshot, so a callback may unregister
        // itself while running without breaking this loop.
        for (AccountsStateCallback accountsUpdateListener : mListeners) {
            accountsUpdateListener.run();
        }
    }

    @Override
    public void registBBKAccountsUpdateListener(AccountsStateCallback listener, boolean updateImmediately) {
        VPLog.i(TAG, "registBBKAccountsUpdateListener");
        if (listener == null) {
            return;
        }
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        // The immediate run happens even when the listener was already registered, so a repeated
        // registration still triggers one extra call.
        if (updateImmediately) {
            listener.run();
        }
    }

    @Override
    public void unRegistBBKAccountsUpdateListener(AccountsStateCallback listener) {
        VPLog.i(TAG, "unRegistBBKAccountsUpdateListener");
        if (listener == null) {
            return;
        }
        mListeners.remove(listener);
    }

}
