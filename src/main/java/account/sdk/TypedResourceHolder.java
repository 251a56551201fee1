package account.sdk;

import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.net.Uri;

import app.ui.AppContext;
import app.account.AccountsStateCallback;
import app.compat2.DensityUtils;

import account3.AccountUpdateCallbacks;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import kotlinx.coroutines.B_2;

/**
 * The account SDK's account-change registrar on the maker's phones: kind 0 (the system app's,
 * sharedInstance) listens to the AccountManager, kind 10 (other apps', fallbackInstance) watches
 * the account app's provider. The minified build had merged unrelated library roles (bitmap
 * pools, decoders, insets, emoji, gradients, uploads) into this class under other kinds; those
 * belong to their own classes.
 */
public class TypedResourceHolder implements AccountUpdateCallbacks {

    public static volatile TypedResourceHolder fallbackInstance;
    public static volatile TypedResourceHolder sharedInstance;
    // selects which role this holder plays and how primary/secondary are used
    public int kind;
    public Object primary;
    public Object secondary;
    // the provider observer of kind 10, kept while callbacks are registered
    private AccountDbObserver dbObserver;

    /**
     * Kind 10 keeps a copy-on-write list of callbacks and a counter; any other kind a concurrent
     * map of callbacks to their AccountManager listeners, and the AccountManager.
     */
    public TypedResourceHolder(int kind) {
        this.kind = kind;
        if (kind == 10) {
            this.primary = new CopyOnWriteArrayList();
            this.secondary = new AtomicInteger(0);
            return;
        }
        this.primary = new ConcurrentHashMap();
        // Needs the application context to be set up already.
        this.secondary = AccountManager.get(AppContext.getApplication().getApplicationContext());
    }

    /**
     * Kind 0 adds one AccountManager listener per callback; a null or already known callback is
     * ignored. A failed registration is logged, but the callback is still recorded.
     */
    @Override
    public final void registBBKAccountsUpdateListener(AccountsStateCallback callback, boolean enabled) {
        switch (this.kind) {
            case 0:
                DensityUtils.info("AMLoginPresenter", "registBBKAccountsUpdateListener");
                if (callback != null && !((ConcurrentHashMap) this.primary).containsKey(callback)) {
                    AccountsUpdateListener bBKAccountsUpdateListener = new AccountsUpdateListener();
                    bBKAccountsUpdateListener.notifyOnChange = false;
                    bBKAccountsUpdateListener.callback = callback;

                    try {
                        DensityUtils.debug("AMLoginPresenter", "registBBKAccountsUpdateListener add AccountManager");
                        ((AccountManager) this.secondary).addOnAccountsUpdatedListener(bBKAccountsUpdateListener, null, true, new String[]{"BBKOnLineService"});
                    } catch (Exception e) {
                        DensityUtils.error(e);
                    }
                    ((ConcurrentHashMap) this.primary).put(callback, bBKAccountsUpdateListener);
                    return;
                }
                return;
            default:
                DensityUtils.info("AccountProviderLoginPresenter", "registBBKAccountsUpdateListener");

                DensityUtils.info("AccountProviderLoginPresenter", "registerDbListener");

                Uri uri;
                if (B_2.n()) {
                    uri = AccountEntriesUris.ACCOUNT_ENTRIES_CONTENT_URI;
                } else {
                    uri = AccountInfoUris.ACCOUNT_INFO_CONTENT_URI;
                }
                // This branch registers one content observer, shared by all callbacks, until the
                // last callback is unregistered.
                synchronized (this) {
                    if (dbObserver == null) {
                        dbObserver = new AccountDbObserver(this);
                        AppContext.getApplication().getContentResolver().registerContentObserver(uri, false, dbObserver);
                    }
                    if (callback != null && !((CopyOnWriteArrayList) this.primary).contains(callback)) {
                        ((CopyOnWriteArrayList) this.primary).add(callback);
                        return;
                    }
                }
                return;
        }
    }

    /**
     * Kind 0 removes the manager listener before the map entry. If the removal throws, the entry
     * stays in the map.
     */
    @Override
    public final void unRegistBBKAccountsUpdateListener(AccountsStateCallback accountsStateCB) {
        switch (this.kind) {
            case 0:
                DensityUtils.info("AMLoginPresenter", "unRegistBBKAccountsUpdateListener");
                if (accountsStateCB != null && ((ConcurrentHashMap) this.primary).containsKey(accountsStateCB)) {
                    try {
                        DensityUtils.debug("AMLoginPresenter", "unRegistBBKAccountsUpdateListener remove accountmanager");
                        ((AccountManager) this.secondary).removeOnAccountsUpdatedListener((OnAccountsUpdateListener) ((ConcurrentHashMap) this.primary).get(accountsStateCB));
                        ((ConcurrentHashMap) this.primary).remove(accountsStateCB);

                    } catch (Exception e) {
                        DensityUtils.error(e);
                    }
                    return;
                }
                return;
            default:
                DensityUtils.info("AccountProviderLoginPresenter", "unRegistBBKAccountsUpdateListener");
                if (accountsStateCB != null) {
                    synchronized (this) {
                        ((CopyOnWriteArrayList) this.primary).remove(accountsStateCB);
                        if (dbObserver != null && ((CopyOnWriteArrayList) this.primary).isEmpty()) {
                            AppContext.getApplication().getContentResolver().unregisterContentObserver(dbObserver);
                            dbObserver = null;
                        }
                    }
                    return;
                }
                return;
        }
    }
}
