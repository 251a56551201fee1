package account.sdk;

import android.app.Activity;
import android.os.BaseBundle;
import android.text.TextUtils;

import account3.AccountInfoProvider;
import app.compat2.DensityUtils;
import app.ui.AppContext;
import kotlinx.coroutines.B_2;

/**
 * The account-info backend for apps that are not system apps on the maker's phones: reads the
 * account app's provider through SysAppAccountInfo. The minified build had merged unrelated
 * library roles (Kotlin metadata, type checks, Glide loaders, config writers, camera file names)
 * into this class under other variants; those belong to their own classes.
 */
public class AccountInfoNonSysAppImpl implements AccountInfoProvider {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    public static volatile AccountInfoNonSysAppImpl instance;
    public int variant;

    public AccountInfoNonSysAppImpl(int variant) {
        this.variant = variant;
    }

    /**
     * Lazy singleton with double-checked locking (variant 0).
     */
    public static AccountInfoNonSysAppImpl getInstance() {
        if (instance == null) {
            synchronized (AccountInfoNonSysAppImpl.class) {
                if (instance == null) {
                    instance = new AccountInfoNonSysAppImpl(0);
                }
            }
        }
        return instance;
    }

    @Override // accountapi.AccountInfoProvider
    public boolean isLogin() {
        // Builds a new SysAppAccountInfo for each call; logged in means the account bundle has an
        // openid key.
        return new SysAppAccountInfo(AppContext.getApplication()).getAccountInfo().containsKey("openid");
    }

    @Override // accountapi.AccountInfoProvider
    public void login(String source, String reason, String extra, Activity activity) {
        SysAppAccountInfo.getInstance().login(source, reason, extra, activity);
    }

    @Override // accountapi.AccountInfoProvider
    public void removeAccount() {
    }

    @Override // accountapi.AccountInfoProvider
    public String getUserName(boolean encrypt) {
        DensityUtils.logVerbose("AccountInfoNonSysAppImpl", " ------ getUserName ------ ");
        // The key name depends on B_2.n(): "userName" when true, "name" otherwise.
        return getAccountInfo(!B_2.n() ? "name" : "userName");
    }

    @Override // accountapi.AccountInfoProvider
    public String getOpenid() {
        return getAccountInfo("openid");
    }

    @Override // accountapi.AccountInfoProvider
    public String getEmail(boolean encrypt) {
        String email = getAccountInfo("email");
        if (!encrypt) {
            return email;
        }
        // With encrypt set, the encrypted email is preferred and the masked plain email is the
        // fallback when it is empty.
        String encryptedEmail = getAccountInfo("encryptEmail");
        return TextUtils.isEmpty(encryptedEmail) ? DensityUtils.maskEmail(email) : encryptedEmail;
    }

    @Override // accountapi.AccountInfoProvider
    public String getPhonenum(boolean encrypt) {
        DensityUtils.logVerbose("AccountInfoNonSysAppImpl", " ------ getPhonenum ------ ");
        String phone = getAccountInfo("phonenum");
        if (!encrypt) {
            return phone;
        }
        // The encrypted phone key depends on B_2.n(); if that value is empty the masked plain
        // number is returned.
        String encryptedPhone = getAccountInfo(B_2.n() ? "encryptPhonenum" : "encryptPhone");
        return TextUtils.isEmpty(encryptedPhone) ? DensityUtils.maskPhone(phone) : encryptedPhone;
    }

    @Override // accountapi.AccountInfoProvider
    public String getvivoToken() {
        String token = getAccountInfo("vivotoken");
        // Tries "vivotoken" first, then "vivoToken", since either key spelling may hold the token.
        return !TextUtils.isEmpty(token) ? token : getAccountInfo("vivoToken");
    }

    @Override // accountapi.AccountInfoProvider
    public String getvivoTokenNew() {
        return getAccountInfo("vivotoken");
    }

    /**
     * Reads a fresh account bundle on every call; a missing key gives null.
     */
    public String getAccountInfo(String key) {
        DensityUtils.logInfo("AccountInfoNonSysAppImpl", "getAccountInfo key: ".concat(key));
        SysAppAccountInfo sysAppAccountInfo = new SysAppAccountInfo(AppContext.getApplication());
        BaseBundle accountInfo = sysAppAccountInfo.getAccountInfo();
        if (!accountInfo.containsKey(key)) {
            return null;
        }
        return accountInfo.getString(key);
    }
}
