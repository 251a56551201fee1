/*
 * Chooses, once per proxy, which object receives account-change listener registrations. When
 * B_2.p() is true it picks one of two TypedResourceHolder singletons by system-app status.
 * Otherwise it uses the passport presenter when the account SDK is present, and a new
 * AccountUpdateRegistrar on every remaining path. getInstance lazily builds the shared kind-0
 * proxy, and its constructor runs initLoginProxy, so delegate is already set when getInstance
 * returns.
 */
package account;

import account.sdk.TypedResourceHolder;
import account.sdk.AccountUpdateRegistrar;

import app.compat2.DensityUtils;

import com.evmerel.account.base.passport.PassportLoginPresenter;

import account.core.SdkBuildInfo;

import kotlinx.coroutines.B_2;

/**
 * The account SDK's sign-in front: picks the backend that registers account-change listeners
 * (system account app, passport SDK, or the registrar that only logs). The minified build had
 * merged unrelated library callbacks into this class under other kinds; those roles belong to
 * their own classes.
 */
public final class AccountLoginProxy {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * proxy to other threads.
     */
    public static volatile AccountLoginProxy instance;

    public final int kind;

    /**
     * Holds a TypedResourceHolder, a PassportLoginPresenter or an AccountUpdateRegistrar, and its
     * Object type gives callers no common interface to rely on.
     */
    public Object delegate;

    public static AccountLoginProxy getInstance() {
        if (instance == null) {
            synchronized (AccountLoginProxy.class) {
                if (instance == null) {
                    instance = new AccountLoginProxy(0);
                }
            }
        }
        return instance;
    }

    public final void initLoginProxy() {
        if (B_2.p()) {
            DensityUtils.logInfo("AccountLoginProxy", "isVivoPhone");
            // A negative B_2.g() takes precedence over the system-app check and falls back to the
            // registrar.
            if (B_2.g() < 0) {
                this.delegate = new AccountUpdateRegistrar();
                return;
            } else if (SdkBuildInfo.getInstance().isSystemApp) {
                DensityUtils.logInfo("AccountLoginProxy", "current is system app");
                // Double-checked creation of the holder built with 0, shared by every proxy that
                // reaches this branch; the non-system branch uses a separate holder built with 10,
                // so the two branches never hand out the same object.
                if (TypedResourceHolder.sharedInstance == null) {
                    synchronized (TypedResourceHolder.class) {
                        if (TypedResourceHolder.sharedInstance == null) {
                            TypedResourceHolder.sharedInstance = new TypedResourceHolder(0);
                        }
                    }
                }
                this.delegate = TypedResourceHolder.sharedInstance;
                return;
            } else {
                DensityUtils.logInfo("AccountLoginProxy", "current is not system app");
                if (TypedResourceHolder.fallbackInstance == null) {
                    synchronized (TypedResourceHolder.class) {
                        if (TypedResourceHolder.fallbackInstance == null) {
                            TypedResourceHolder.fallbackInstance = new TypedResourceHolder(10);
                        }
                    }
                }
                this.delegate = TypedResourceHolder.fallbackInstance;
                return;
            }
        }
        // Reached only when B_2.p() is false, since every branch above returns.
        SdkBuildInfo.getInstance().getClass();
        if (SdkBuildInfo.hasAccountSdk()) {
            DensityUtils.logInfo("AccountLoginProxy", "not VivoPhone import SDK");
            // Catching Throwable also covers Errors such as linkage failures, so any failure while
            // obtaining the passport presenter falls back to the registrar instead of aborting
            // construction.
            try {
                this.delegate = PassportLoginPresenter.getInstance();
                return;
            } catch (Throwable th) {
                DensityUtils.logError("AccountLoginProxy", "", th);
                this.delegate = new AccountUpdateRegistrar();
                return;
            }
        }
        // Without the account SDK, only the registrar is left.
        DensityUtils.logWarn("AccountLoginProxy", "You must import AccountSDK3.0 for other brands of phones!!!!");
        this.delegate = new AccountUpdateRegistrar();
    }

    /**
     * Kind 0 (the shared instance) picks a login backend right away.
     */
    public AccountLoginProxy(int kind) {
        // kind is stored before initLoginProxy runs, but the selection never reads it, so proxies
        // of every kind get a delegate.
        this.kind = kind;
        initLoginProxy();
    }
}
