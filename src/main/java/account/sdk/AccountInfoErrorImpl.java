/*
 * A fallback AccountInfoProvider that reports no signed-in account. isLogin returns false, and
 * each string getter returns null, all but getvivoTokenNew after logging the call. login starts no
 * sign-in and only shows a short toast.
 */
package account.sdk;

import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

import app.ui.AppContext;

import app.compat2.DensityUtils;

import kotlinx.coroutines.B_2;

import account3.AccountInfoProvider;

/**
 * Holds no state, so every call gives the same answer, and callers must handle null from each
 * string getter.
 */
public final class AccountInfoErrorImpl implements AccountInfoProvider {
    public AccountInfoErrorImpl() {
        DensityUtils.logDebug("AccountInfoErrorImp", "AccountInfoErrorImp : Build.MANUFACTURER:" + Build.MANUFACTURER);
        // The logged text depends on B_2.p(), the same test that picks the login toast message.
        DensityUtils.logDebug("AccountInfoErrorImp", B_2.p() ? "is vivo Phone but account app is not exists" : "not not vivo phone, not import accountPassport sdk");
    }

    @Override // accountapi.AccountInfoProvider
    public final boolean isLogin() {
        DensityUtils.logInfo("AccountInfoErrorImp", "isLogin()...");
        // Always false, so callers that check isLogin treat the user as signed out.
        return false;
    }

    @Override // accountapi.AccountInfoProvider
    public final String getUserName(boolean encrypt) {
        DensityUtils.logInfo("AccountInfoErrorImp", "getUserName()...");
        return null;
    }

    @Override // accountapi.AccountInfoProvider
    public final String getOpenid() {
        DensityUtils.logInfo("AccountInfoErrorImp", "getOpenid()...");
        return null;
    }

    @Override // accountapi.AccountInfoProvider
    public final String getEmail(boolean encrypt) {
        DensityUtils.logInfo("AccountInfoErrorImp", "getEmail()...");
        return null;
    }

    @Override // accountapi.AccountInfoProvider
    public final String getPhonenum(boolean encrypt) {
        DensityUtils.logInfo("AccountInfoErrorImp", "getPhonenum()...");
        return null;
    }

    @Override // accountapi.AccountInfoProvider
    public final String getvivoToken() {
        DensityUtils.logInfo("AccountInfoErrorImp", "getvivoToken()...");
        return null;
    }

    @Override // accountapi.AccountInfoProvider
    public final String getvivoTokenNew() {
        // Unlike the other getters, this one returns null without logging.
        return null;
    }

    @Override // accountapi.AccountInfoProvider
    public final void login(String source, String reason, String extra, Activity activity) {
        DensityUtils.logInfo("AccountInfoErrorImp", "login()...");
        // The toast uses the application context, not the passed activity, which is never read
        // here. B_2.p() chooses which of the two messages is shown.
        Toast.makeText(AppContext.getApplication(), B_2.p() ? "vivo账号应用已经损坏，账号功能失效" : "暂时不支持在其他手机上登录vivo账号", Toast.LENGTH_SHORT).show();
    }

    @Override // accountapi.AccountInfoProvider
    public final void removeAccount() {
        // There is no account to remove, so this only logs the call.
        DensityUtils.logInfo("AccountInfoErrorImp", "removeAccount()...");
    }
}
