/*
 * Answers account queries for the rest of the app by reading the stored account through
 * AccountPassportOperator, and starts the login screen. Most getters read one named field with
 * getAccountInfo; the token, the openid and the login state instead fetch the whole account bundle
 * with getAccounts, where a null bundle means no account is present. getUserName picks which field
 * to return from the stored account name type. Account removal is handed to the account manager
 * singleton.
 */
package com.evmerel.account.base.passport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.passport.data.AccountPassportOperator;
import com.evmerel.account.base.passport.manager.VivoAccountManager;
import com.evmerel.account.base.passport.utils.PassportUtils;

import app.ui.AppContext;

import account3.AccountInfoProvider;

public class PassportInfoPresenter implements AccountInfoProvider {

    public final static String TAG = "AccountPassportInfoImp";
    public static volatile PassportInfoPresenter INSTANCE;
    /**
     * The operator is fetched once, when this singleton is built, and shared by every query.
     */
    public AccountPassportOperator mAccountPassportOperator = AccountPassportOperator.getInstance();

    public static PassportInfoPresenter getInstance() {
        if (INSTANCE == null) {
            synchronized (PassportInfoPresenter.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PassportInfoPresenter();
                }
            }
        }
        return INSTANCE;
    }

    // 带加密的部分是否加密
    public String getPhonenum() {
        return getPhonenum(false);
    }

    @Override
    public String getPhonenum(boolean isEncrypt) {
        String value = mAccountPassportOperator.getAccountInfo("phonenum");
        if (!isEncrypt) {
            return value;
        }
        return mAccountPassportOperator.getAccountInfo("encryptPhone");
    }

    @Override
    public String getvivoToken() {
        // A null bundle is treated as no account, so the token is null then; a bundle without that
        // key also yields null.
        BaseBundle bundle = mAccountPassportOperator.getAccounts();
        if (bundle != null) {
            String vivoToken = bundle.getString("vivotoken");
            return vivoToken;
        }
        return null;
    }

    @Override
    public String getvivoTokenNew() {
        return null;
    }

    public String getAccountNameType() {
        return mAccountPassportOperator.getAccountInfo("accountNameType");
    }

    @Override
    public boolean isLogin() {
        // Login state depends only on whether the operator returns an account bundle; no field
        // inside it is checked, so a bundle with an empty token still counts as logged in.
        BaseBundle bundle = mAccountPassportOperator.getAccounts();
        if (bundle != null) {
            return true;
        }
        return false;
    }

    public String getVivoId() {
        return null;
    }

    public String getUserName() {
        return getUserName(false);
    }

    @Override
    public String getUserName(boolean isEncrypt) {
        // Example: type "email" with isEncrypt true returns the "encryptEmail" field, while type
        // "name" ignores isEncrypt and returns the plain name. A type rejected by isNotEmpty or
        // matching none of the three gives "" rather than null.
        String accountNameType = getAccountNameType();
        if (PassportUtils.isNotEmpty(accountNameType)) {
            if (accountNameType.equals("phonenum")) {
                return getPhonenum(isEncrypt);
            } else if (accountNameType.equals("email")) {
                return getEmail(isEncrypt);
            } else if (accountNameType.equals("name")) {
                return mAccountPassportOperator.getAccountInfo("name");
            }
        }
        return "";
    }

    public String getEmail() {
        return getEmail(false);
    }

    @Override
    public String getEmail(boolean isEncrypt) {
        String value = mAccountPassportOperator.getAccountInfo("email");
        if (!isEncrypt) {
            return value;
        }
        return mAccountPassportOperator.getAccountInfo("encryptEmail");
    }

    @Override
    public String getOpenid() {
        BaseBundle bundle = mAccountPassportOperator.getAccounts();
        if (bundle != null) {
            String openid = bundle.getString("openid");
            return openid;
        }
        return null;
    }

    public String getAccountRegionCode() {
        return mAccountPassportOperator.getAccountInfo("regionCode");
    }

    public String getAccountRole() {
        return null;
    }

    public String getUuid() {
        return mAccountPassportOperator.getAccountInfo("uuid");
    }

    public String getAccountInfo(String key) {
        return mAccountPassportOperator.getAccountInfo(key);
    }

    public void updateAccountInfo(String key, String value) {
        // Empty keys or values are dropped silently, so this method cannot clear a field by
        // writing an empty string.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        mAccountPassportOperator.updateAccountInfo(key, value);
    }

    @Override
    public void removeAccount() {
        VivoAccountManager.getInstance().removeAccount();
    }

    public String getSk() {
        return mAccountPassportOperator.getAccountInfo("sk");
    }

    public String getSignKey() {
        return null;
    }

    @Override
    public void login(String pkgName, String fromDetail, String loginJumpPage, Activity activiity) {
        Bundle bundle = new Bundle();
        // The package recorded is this app's own, from AppContext, not the pkgName argument;
        // activiity must be non-null, since it is dereferenced for fromcontext just below.
        bundle.putString("loginpkgName", AppContext.getApplication().getPackageName());
        bundle.putString("fromDetail", fromDetail);
        bundle.putString("fromcontext", activiity.toString());
        bundle.putString("loginJumpPage", loginJumpPage);
        Intent intent = new Intent();
        // PassportUtils.getLoginActivity chooses the screen class from loginJumpPage, and the
        // bundle is attached so that screen receives all four values.
        Class<?> loginActivity = PassportUtils.getLoginActivity(loginJumpPage);
        intent.setClass(activiity, loginActivity);
        intent.putExtras(bundle);
        activiity.startActivity(intent);
    }

    public boolean popUpWinLogin(Activity activity, String fromDetail, String fromcontext, int systemUiFlag, Bundle bundleOption, Bundle options) {
        return false;
    }

    public boolean popUpWinLogin(Context context, String fromDetail, String fromcontext, int systemUiFlag, Bundle bundleOption, Bundle options) {
        return false;
    }
}
