/*
 * Test fixture that turns the Robolectric device into a maker's phone for the account code. start
 * sets brand and manufacturer, installs the account app at a version, resets the SDK's cached
 * proxies and init flag, then runs initSdk. signIn adds an account, and forgetSdk drops the
 * proxies.
 */
package app.account;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.shadows.ShadowBuild;

import account.AccountLoginProxy;
import account.AccountManagerProxy;
import app.compat2.AgentUtils;

/**
 * A maker's phone for the account tests: vivo brand, the system account app (com.evmerel.account)
 * installed in the given version, and the account SDK started as in a new process. Its sign-in
 * service is Robolectric's AccountManager: nobody is signed in until a test adds the account.
 */
public final class VivoAccountPhone {
    private VivoAccountPhone() {
    }

    public static void start(Application app, int accountAppVersion) {
        ShadowBuild.setManufacturer("vivo");
        ShadowBuild.setBrand("vivo");
        PackageInfo info = new PackageInfo();
        info.packageName = "com.evmerel.account";
        // The version the tests vary: 6000 in one test, 5200 in the others.
        info.versionCode = accountAppVersion;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.evmerel.account";
        shadowOf(app.getPackageManager()).installPackage(info);
        // The proxies and the init flag are both reset before initSdk, so it starts as in a fresh
        // process instead of reusing the previous test's backend.
        forgetSdk();
        AgentUtils.sdkInited = false;
        AccountHelper.getInstance().initSdk(app);
    }

    public static void signIn(Application app) {
        shadowOf(AccountManager.get(app)).addAccount(new Account("user@example.com", "BBKOnLineService"));
    }

    /** The next test's process picks its own account backend again. */
    public static void forgetSdk() {
        // Static singletons outlive a test in the same JVM; nulling them makes the next start pick
        // its backend again.
        AccountManagerProxy.instance = null;
        AccountLoginProxy.instance = null;
    }
}
