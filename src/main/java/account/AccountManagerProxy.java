/*
 * Resolves one account-info backend at construction, forwards the AccountInfoProvider calls to it,
 * and puts a read-through cache in front of the string getters. getOpenid, getPhonenum, getEmail
 * and the two token getters first ask FocusController for a stored value. Otherwise they call the
 * delegate and store only a non-empty result, so an empty or null answer is fetched again on the
 * next call. removeAccount clears that cache only when B_2.p() is false, and isLogin reports SDK
 * info before asking the delegate.
 */
package account;

import account.sdk.AccountInfoErrorImpl;
import account.sdk.AccountInfoNonSysAppImpl;
import account.sdk.AccountReporter;
import account.sdk.SysAppAccountInfo;

import app.compat2.DensityUtils;

import app.ui.AppContext;

import android.app.Activity;
import android.text.TextUtils;

import com.evmerel.account.base.passport.PassportInfoPresenter;

import account3.AccountInfoProvider;

import account.core.FocusController;
import account.core.SdkBuildInfo;

/**
 * The account SDK's account-info front: picks the backend for this phone (system account app,
 * passport SDK, or the error backend that answers "not signed in") and caches the fields it hands
 * out. The minified build had merged unrelated library callbacks into this class under other
 * kinds; those roles belong to their own classes.
 */
public final class AccountManagerProxy implements AccountInfoProvider {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * proxy.
     */
    public static volatile AccountManagerProxy instance;

    public int kind;
    /**
     * Set by initAccountManager, and every forwarding method casts it to AccountInfoProvider, so
     * assigning any other type makes those calls throw ClassCastException.
     */
    public Object delegate;

    public static AccountManagerProxy getInstance() {
        if (instance == null) {
            synchronized (AccountManagerProxy.class) {
                if (instance == null) {
                    instance = new AccountManagerProxy(0);
                }
            }
        }
        return instance;
    }

    /**
     * Kind 0 (the shared instance) resolves an account-info backend.
     */
    public AccountManagerProxy(int kind) {
        this.kind = kind;
        initAccountManager();
    }

    public final void initAccountManager() {
        if (kotlinx.coroutines.B_2.p()) {
            // A negative B_2.g() yields the error backend before system-app status is even
            // considered, the same order the login proxy uses.
            if (kotlinx.coroutines.B_2.g() < 0) {
                this.delegate = new AccountInfoErrorImpl();
                return;
            } else if (SdkBuildInfo.getInstance().isSystemApp) {
                DensityUtils.logInfo("AccountManagerProxy", "this is system app");
                this.delegate = SysAppAccountInfo.getInstance();
                return;
            } else {
                DensityUtils.logInfo("AccountManagerProxy", "this is non-system app");
                this.delegate = AccountInfoNonSysAppImpl.getInstance();
                return;
            }
        }
        SdkBuildInfo.getInstance().getClass();
        // When B_2.p() is false, the passport presenter is used only if the account SDK is
        // present; otherwise the error backend answers.
        this.delegate = SdkBuildInfo.hasAccountSdk() ? PassportInfoPresenter.getInstance() : new AccountInfoErrorImpl();
    }

    @Override
    public final String getOpenid() {
        // A cached value is returned even if the delegate's answer has changed since, until the
        // cache entry is removed.
        if (FocusController.getInstance().has("openid")) {
            return FocusController.getInstance().get("openid");
        }
        String openid = ((AccountInfoProvider) this.delegate).getOpenid();
        if (!TextUtils.isEmpty(openid)) {
            FocusController.getInstance().put("openid", openid);
        }
        return openid;
    }

    @Override
    public final String getPhonenum(boolean encrypt) {
        String phoneNum;
        // Plain and encrypted numbers are cached under the separate keys phonenum and
        // encryptPhone, so one never answers a request for the other.
        if (!encrypt) {
            if (FocusController.getInstance().has("phonenum")) {
                return FocusController.getInstance().get("phonenum");
            }
            phoneNum = ((AccountInfoProvider) this.delegate).getPhonenum(false);
            if (!TextUtils.isEmpty(phoneNum)) {
                FocusController.getInstance().put("phonenum", phoneNum);
            }
        } else if (FocusController.getInstance().has("encryptPhone")) {
            return FocusController.getInstance().get("encryptPhone");
        } else {
            phoneNum = ((AccountInfoProvider) this.delegate).getPhonenum(true);
            if (!TextUtils.isEmpty(phoneNum)) {
                FocusController.getInstance().put("encryptPhone", phoneNum);
            }
        }
        return phoneNum;
    }

    @Override
    public final String getEmail(boolean encrypt) {
        String email;
        // As with the phone number, email and encryptEmail are separate cache keys chosen by the
        // encrypt flag.
        if (!encrypt) {
            if (FocusController.getInstance().has("email")) {
                return FocusController.getInstance().get("email");
            }
            email = ((AccountInfoProvider) this.delegate).getEmail(false);
            if (!TextUtils.isEmpty(email)) {
                FocusController.getInstance().put("email", email);
            }
        } else if (FocusController.getInstance().has("encryptEmail")) {
            return FocusController.getInstance().get("encryptEmail");
        } else {
            email = ((AccountInfoProvider) this.delegate).getEmail(true);
            if (!TextUtils.isEmpty(email)) {
                FocusController.getInstance().put("encryptEmail", email);
            }
        }
        return email;
    }

    @Override
    public final String getUserName(boolean encrypt) {
        // The encrypt flag is not passed on: the delegate is always asked for the non-encrypted
        // name, and the result is not cached.
        return ((AccountInfoProvider) this.delegate).getUserName(false);
    }

    @Override
    public final String getvivoToken() {
        DensityUtils.logDebug("AccountManagerProxy", "getvivoToken");
        // Prefers the newer token, which getvivoTokenNew caches under vivotoken, and runs the
        // authtoken path only when that token is empty. For example, an empty new token with a
        // cached authtoken returns the cached authtoken. If the new token, the cache and the
        // delegate are all empty, the empty new token itself is returned.
        String vivotokennew = getvivoTokenNew();
        if (TextUtils.isEmpty(vivotokennew)) {
            if (FocusController.getInstance().has("authtoken")) {
                return FocusController.getInstance().get("authtoken");
            }
            String vivotoken = ((AccountInfoProvider) this.delegate).getvivoToken();
            if (!TextUtils.isEmpty(vivotoken)) {
                FocusController.getInstance().put("authtoken", vivotoken);
                return vivotoken;
            }
        }
        return vivotokennew;
    }

    @Override
    public final String getvivoTokenNew() {
        DensityUtils.logDebug("AccountManagerProxy", "getvivoTokenNew");
        if (FocusController.getInstance().has("vivotoken")) {
            return FocusController.getInstance().get("vivotoken");
        }
        String vivotokennew = ((AccountInfoProvider) this.delegate).getvivoTokenNew();
        if (!TextUtils.isEmpty(vivotokennew)) {
            FocusController.getInstance().put("vivotoken", vivotokennew);
        }
        return vivotokennew;
    }

    @Override
    public final void login(String account, String password, String loginType, Activity activity) {
        ((AccountInfoProvider) this.delegate).login(account, password, loginType, activity);
    }

    @Override
    public final boolean isLogin() {
        // The report is built on every isLogin call, before the delegate is asked; any Exception
        // it throws is logged and swallowed, so the login answer still comes from the delegate.
        try {
            new AccountReporter(AppContext.getApplication()).reportSdkInfoOnce();
        } catch (IllegalStateException e) {
            DensityUtils.logWarn("AccountManagerProxy", e.getMessage());
        } catch (Exception e2) {
            DensityUtils.logWarn("AccountManagerProxy", e2.getMessage());
        }
        return ((AccountInfoProvider) this.delegate).isLogin();
    }

    @Override
    public final void removeAccount() {
        // When B_2.p() is true the cache is left alone, so cached openid, phone, email and tokens
        // outlive removeAccount.
        if (!kotlinx.coroutines.B_2.p()) {
            FocusController.getInstance().lruCache.evictAll();
        }
        ((AccountInfoProvider) this.delegate).removeAccount();
    }
}
