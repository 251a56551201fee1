/*
 * Serves the signed-in system account of type "BBKOnLineService" to AccountInfoProvider callers.
 * getSystemAccount and getAccountUserData read that account through AccountManager on the
 * application from AppContext. The token, name, phone, email and openid getters build on them,
 * some choosing between a stored encrypted value and a masked plain one. getAccountInfo pulls
 * every stored field from a content provider, login starts one of three sign-in flows, and
 * getScreenLevel buckets the screen size. The only state is the context field, which getvivoToken,
 * getAccountSignature, getAccountInfo and getScreenLevel read.
 */
package account.sdk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;


import com.vivo.md5.Wave;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import account3.AccountInfoProvider;
import app.compat2.DensityUtils;
import app.ui.AppContext;


import kotlinx.coroutines.B_2;
import account.client.AccountAidlManager;
import account.client.AccountChangeManager;
import utils.Utils;

public final class SysAppAccountInfo implements AccountInfoProvider {
    /**
     * Created lazily by getInstance under double-checked locking; volatile, so a thread that sees
     * it non-null also sees its context already set.
     */
    public static volatile SysAppAccountInfo instance;
    public Context context;

    public SysAppAccountInfo(Context context) {
        this.context = context;
    }

    /**
     * Mode 1 stores the application context of the one given, so a short-lived context passed in
     * is not held; any other mode stores the context as passed.
     */
    public SysAppAccountInfo(Context context, int mode) {
        if (mode != 1) {
            this.context = context;
            return;
        }
        this.context = context.getApplicationContext();
    }

    /**
     * Leaves context null; getInstance assigns it right after construction, and any other caller
     * must assign it before using the methods that read it.
     */
    public SysAppAccountInfo() {
    }

    public static SysAppAccountInfo getInstance() {
        if (instance == null) {
            synchronized (SysAppAccountInfo.class) {
                if (instance == null) {
                    SysAppAccountInfo accountInfoSysAppImpl = new SysAppAccountInfo();
                    accountInfoSysAppImpl.context = AppContext.getApplication();
                    instance = accountInfoSysAppImpl;
                }
            }
        }
        return instance;
    }

    /**
     * Returns the first account of the type, or null when there is none or AccountManager throws.
     * Uses the application context regardless of this instance's context.
     */
    public static Account getSystemAccount() {
        try {
            Account[] accounts = AccountManager.get(AppContext.getApplication()).getAccountsByType("BBKOnLineService");
            if (accounts.length > 0) {
                return accounts[0];
            }
            return null;
        } catch (Exception e) {
            DensityUtils.error("AccountInfoSysAppImpl", "", e);
            return null;
        }
    }

    /**
     * Null when no system account exists or any call throws; otherwise whatever AccountManager
     * holds under key for that account.
     */
    public String getAccountUserData(String key) {
        try {
            Account systemAccount = getSystemAccount();
            AccountManager accountManager = AccountManager.get(AppContext.getApplication());
            if (systemAccount == null) {
                return null;
            }
            DensityUtils.debug("AccountInfoSysAppImpl", "getAccountInfo key: ".concat(key));
            return accountManager.getUserData(systemAccount, key);
        } catch (Exception e) {
            DensityUtils.error("AccountInfoSysAppImpl", "", e);
            return null;
        }
    }

    @Override
    public final String getvivoToken() {
        String token;
        Context context = this.context;
        String authToken = null;
        String newToken = getAccountUserData("vivotoken");
        // The user data "vivotoken" is returned as is only when it is non-empty and B_2.g() is at
        // least 24. Otherwise the cached auth token is tried, then the user data "vivoToken"
        // (capital T). That last value is stored back as the auth token, so the next peek finds
        // it. Example: with B_2.g() at 23 and "vivotoken" set to "abc", "abc" is ignored and the
        // auth token path runs.
        if (TextUtils.isEmpty(newToken) || B_2.g() < 24) {
            try {
                Account systemAccount = getSystemAccount();
                if (systemAccount != null) {
                    authToken = AccountManager.get(context).peekAuthToken(systemAccount, "BBKOnLineServiceAuthToken");
                }
            } catch (Exception e) {
                DensityUtils.error("AccountInfoSysAppImpl", "", e);
            }
            if (TextUtils.isEmpty(authToken)) {
                // A failure while writing the auth token is only logged; the fallback value is
                // still returned.
                token = getAccountUserData("vivoToken");
                try {
                    Account account = getSystemAccount();
                    if (account != null) {
                        AccountManager.get(context).setAuthToken(account, "BBKOnLineServiceAuthToken", token);
                    }
                } catch (Exception e) {
                    DensityUtils.error("AccountInfoSysAppImpl", "", e);
                }
            } else {
                token = authToken;
            }
        } else {
            token = newToken;
        }
        return token;
    }

    @Override
    public final String getUserName(boolean encrypt) {
        DensityUtils.debug("AccountInfoSysAppImpl", " ------ getUserName ------ ");
        Account systemAccount = getSystemAccount();
        String name = systemAccount != null ? systemAccount.name : null;
        if (!encrypt) {
            return name;
        }
        String nameType = getAccountUserData("accountNameType");
        DensityUtils.debug("AccountInfoSysAppImpl", "account name type is " + nameType);
        if (TextUtils.isEmpty(nameType)) {
            return name;
        }
        if (nameType.equals("phonenum")) {
            String encryptPhone = getAccountUserData("encryptPhone");
            return TextUtils.isEmpty(encryptPhone) ? DensityUtils.maskPhone(name) : encryptPhone;
        }
        if (!nameType.equals("email")) {
            return name;
        }
        String encryptEmail = getAccountUserData("encryptEmail");
        return TextUtils.isEmpty(encryptEmail) ? DensityUtils.maskEmail(name) : encryptEmail;
    }

    /**
     * Returns "-1" when there is no account name or when signing or URL-decoding fails. The list
     * order, package name first and then user name, is passed to Wave.buildWaveQuery as is.
     */
    public final String getAccountSignature() {
        ArrayList arrayList = new ArrayList();
        String signature = "-1";
        Context context = this.context;
        arrayList.add(context.getPackageName());
        // getUserName(false) supplies the raw account name, not its masked or encrypted form.
        String userName = getUserName(false);
        if (!TextUtils.isEmpty(userName)) {
            arrayList.add(userName);
            try {
                return URLDecoder.decode(Wave.buildWaveQuery(context, arrayList), "utf-8");
            } catch (Exception e) {
                DensityUtils.error("AccountInfoSysAppImpl", "", e);
            }
        }
        return signature;
    }

    @Override
    public final String getvivoTokenNew() {
        return getAccountUserData("vivotoken");
    }

    @Override
    public final String getOpenid() {
        return getAccountUserData("openid");
    }

    @Override
    public final String getPhonenum(boolean encrypt) {
        String phoneNum = getAccountUserData("phonenum");
        if (!encrypt) {
            return phoneNum;
        }
        // The stored "encryptPhone" is preferred; only when it is empty is the plain number
        // masked.
        String encryptPhone = getAccountUserData("encryptPhone");
        return TextUtils.isEmpty(encryptPhone) ? DensityUtils.maskPhone(phoneNum) : encryptPhone;
    }

    @Override
    public final String getEmail(boolean encrypt) {
        String email = getAccountUserData("email");
        if (!encrypt) {
            return email;
        }
        String encryptEmail = getAccountUserData("encryptEmail");
        return TextUtils.isEmpty(encryptEmail) ? DensityUtils.maskEmail(email) : encryptEmail;
    }

    /**
     * Returns an empty Bundle rather than null when nothing can be read; a failure part way
     * through keeps the entries already put.
     */
    public final Bundle getAccountInfo() {
        Bundle bundle;
        Context context = this.context;
        Cursor cursor = null;
        // B_2.n() picks the source. When true, key/value rows are read from the extras URI; when
        // false, the info URI is read, where every column holds a Base64-encoded, encrypted value.
        if (B_2.n()) {
            DensityUtils.debug("AccountExtrasOperator", "------ getAccountInfo ------");
            bundle = new Bundle();
            try {
                // The extras URI is queried only when the provider reports this MIME type. Any
                // other type, or null, returns the empty Bundle, and finally still runs with a
                // null cursor.
                if (!"vnd.android.cursor.dir/vnd.account.entries".equals(context.getContentResolver().getType(AccountEntriesUris.ACCOUNT_ENTRIES_CONTENT_URI))) {
                    return bundle;
                }
                cursor = context.getContentResolver().query(AccountEntriesUris.ACCOUNT_ENTRIES_EXTRAS_URI, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // Each row gives one entry from its "key" and "value" columns; a repeated
                        // key keeps the last row's value.
                        bundle.putString(cursor.getString(cursor.getColumnIndex("key")), cursor.getString(cursor.getColumnIndex("value")));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                DensityUtils.error("AccountExtrasOperator", "", e);
            } finally {
                if (cursor != null) {
                    try {
                        if (!cursor.isClosed()) {
                            cursor.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            DensityUtils.debug("AccountInfoOperator", "------ getAccountInfo ------");
            bundle = new Bundle();
            ContentResolver contentResolver = context.getContentResolver();
            try {
                // Every column of every row becomes an entry named after the column; with several
                // rows, later rows overwrite earlier ones.
                cursor = contentResolver.query(AccountInfoUris.ACCOUNT_INFO_CONTENT_URI, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        int columnCount = cursor.getColumnCount();
                        for (int i = 0; i < columnCount; i++) {
                            String columnName = cursor.getColumnName(i);
                            String value = cursor.getString(i);
                            // Values of length 0 or 1 are skipped entirely and never put into the
                            // Bundle. A null value is skipped the same way.
                            if (value != null && value.length() > 1) {
                                try {
                                    if (TextUtils.isEmpty(value)) {
                                        value = "";
                                    } else {
                                        // The value is decoded from Base64 with default flags and
                                        // the bytes are turned into a String with the platform
                                        // charset. That String is passed with the runtime-built
                                        // key to Utils.aesDecrypt. Bad Base64 throws
                                        // IllegalArgumentException, which is caught below; any
                                        // other exception reaches the outer catch and ends the
                                        // scan.
                                        byte[] decode = Base64.decode(value, 0);
                                        String encrypted = new String(decode);
                                        // builds the decryption key
                                        StringBuilder sb = new StringBuilder();
                                        for (int digit = 3; digit < 8; digit++) {
                                            sb.append(digit);
                                        }
                                        sb.append("BKOnLineS");
                                        for (int digit = 1; digit < 10; digit++) {
                                            sb.append(digit);
                                        }
                                        sb.append("ABBCDE");
                                        sb.append("rvi");
                                        value = Utils.aesDecrypt(sb.toString(), encrypted);
                                    }
                                } catch (IllegalArgumentException e) {
                                    DensityUtils.debug("AccountHelpers", "decryptAccountInfo error, srcStr = " + value + ", e = " + e);
                                    // A value whose decoding throws IllegalArgumentException is
                                    // stored as an empty string, so the column still appears in
                                    // the Bundle.
                                    value = "";
                                }
                                bundle.putString(columnName, value);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                DensityUtils.error("AccountInfoOperator", "", e);
            } finally {
                if (cursor != null) {
                    try {
                        if (!cursor.isClosed()) {
                            cursor.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bundle;
    }

    public final int getScreenLevel() {
        Configuration configuration = this.context.getResources().getConfiguration();
        int screenWidthDp = configuration.screenWidthDp;
        int screenHeightDp = configuration.screenHeightDp;
        int smallestWidthDp = configuration.smallestScreenWidthDp;
        // Buckets by dp. The result is 5 when the smallest width or the width exceeds 600.
        // Otherwise it is 4 when the width is at least 500, or above 480 with a height above 640.
        // Otherwise it is 3 from width 360 up, else 2. Examples: 392x800 with smallest width 392
        // gives 3, 320x640 gives 2, 490x900 gives 4, and smallest width 800 gives 5.
        return (smallestWidthDp <= 600 && screenWidthDp <= 600 && (screenWidthDp <= 960 || screenHeightDp <= 720) && (screenWidthDp <= 720 || screenHeightDp <= 960)) ? ((screenWidthDp < 500 && (screenWidthDp <= 640 || screenHeightDp <= 480) && (screenWidthDp <= 480 || screenHeightDp <= 640)) ? (screenWidthDp >= 360 ? 3 : 2) : 4) : 5;
    }

    @Override
    public final void login(String pkgName, String fromDetail, String loginJumpPage, Activity activity) {
        DensityUtils.debug("AccountInfoSysAppImpl", "Account not exist. Do login");
        // With account-change listeners registered, the AIDL service is bound before any flow
        // starts.
        if (AccountChangeManager.getInstance().listeners.size() > 0) {
            DensityUtils.debug("AccountInfoSysAppImpl", "account change listener size > 0");
            AccountAidlManager.getInstance().tryBindService();
        }
        DensityUtils.debug("AccountInfoSysAppImpl", "------start login-------");
        boolean launcherLogin = false;
        if (B_2.g() >= 5300) {
            launcherLogin = true;
        }
        if (launcherLogin) {
            try {
                DensityUtils.debug("AccountInfoSysAppImpl", "------start login by launcherActivity-------");
                Intent intent = new Intent("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER");
                intent.setPackage("com.evmerel.account");
                intent.putExtra("loginpkgName", activity.getPackageName());
                intent.putExtra("fromDetail", activity.getClass().getName());
                intent.putExtra("fromcontext", activity.toString());
                B_2.v(activity, intent);
                return;
            } catch (Exception e) {
                DensityUtils.error("AccountInfoSysAppImpl", "", e);
                return;
            }
        }
        if (!isLogin()) {
            DensityUtils.debug("AccountInfoSysAppImpl", "------start login by addAccount-------");
            DensityUtils.debug("AccountInfoSysAppImpl", "loginFromAddAccount()");
            try {
                String loginPkgName = pkgName;
                // Defaults chain: an empty pkgName becomes the activity's package, and an empty
                // fromDetail becomes that resolved package. For example, both empty with package
                // "x.y" sends "x.y" for both.
                if (TextUtils.isEmpty(pkgName)) {
                    loginPkgName = activity.getPackageName();
                }
                String loginFromDetail = fromDetail;
                if (TextUtils.isEmpty(fromDetail)) {
                    loginFromDetail = loginPkgName;
                }
                DensityUtils.info("AccountInfoSysAppImpl", "login pkgName : " + loginPkgName + "\tfromDetail : " + loginFromDetail + "\tactivity : " + activity.toString());
                AccountManager accountManager = AccountManager.get(activity);
                Bundle bundle = new Bundle();
                bundle.putString("loginpkgName", loginPkgName);
                bundle.putString("fromDetail", loginFromDetail);
                bundle.putString("fromcontext", activity.toString());
                bundle.putString("loginJumpPage", loginJumpPage);
                // Passing the activity lets AccountManager start the authenticator's sign-in
                // screen; no callback is registered, so the outcome is not observed here.
                accountManager.addAccount("BBKOnLineService", null, null, bundle, activity, null, null);
                return;
            } catch (Exception e) {
                DensityUtils.error("AccountInfoSysAppImpl", "", e);
                return;
            }
        }
        try {
            activity.startActivity(new Intent("com.evmerel.account.ACCOUNT_MAIN_SCREEN"));
        } catch (Exception e) {
            DensityUtils.error("AccountInfoSysAppImpl", "", e);
        }
    }

    @Override
    public final boolean isLogin() {
        boolean loggedIn = getSystemAccount() != null;
        DensityUtils.debug("AccountInfoSysAppImpl", "account isLogin : " + loggedIn);
        return loggedIn;
    }

    @Override
    public final void removeAccount() {
    }
}
