/*
 * Sets up, inside Robolectric, everything the account SDK looks for on the device: the account
 * app's package, a system account of type BBKOnLineService, and a bindable command service.
 * install resets the shared static state, puts each piece in place, and only then has the SDK
 * initialise, so it chooses its account source from what it finds. The account map is read again
 * on every command, so changing it after install changes later isLogin answers but not the stored
 * user data. Tests read commands to see what the SDK sent.
 */
package com.vivo.evmevik.chat;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.evmerel.account.aidl.CommandCallBack;
import com.evmerel.account.aidl.CommandServiceAIDL;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import account.AccountManagerProxy;

/**
 * Test stand-in for the system account app (com.evmerel.account) on a vivo device: the installed
 * package with its version, the system account it keeps (type BBKOnLineService, its user data
 * holding openid and token; the SDK reads it there as the app is signed like the system under
 * Robolectric), and the command service that answers the "isAccountLogin" command. install() then
 * lets the SDK pick its account source the way it does at start-up on such a device.
 */
public final class AccountAppStandIn {
    public static final String PACKAGE = "com.evmerel.account";
    /** The account's user data; empty means logged out. */
    public static final Map<String, String> account = new LinkedHashMap<>();
    /** The commands the service received. */
    public static final List<Bundle> commands = new CopyOnWriteArrayList<>();

    private AccountAppStandIn() {
    }

    public static void install(boolean loggedIn) {
        // Both collections are static, so clearing them keeps an earlier test's rows and commands
        // from leaking into this one.
        account.clear();
        commands.clear();
        if (loggedIn) {
            account.put("openid", "open-1");
            account.put("vivotoken", "token-1");
        }
        Application app = RuntimeEnvironment.getApplication();
        // Set before initialisation because the SDK's choice of account source checks the
        // manufacturer.
        ShadowBuild.setManufacturer("vivo");
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionCode = 6080215;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
        AccountManager accounts = AccountManager.get(app);
        // Removes accounts left by an earlier install, so at most one BBKOnLineService account
        // exists afterwards.
        for (Account old : accounts.getAccountsByType("BBKOnLineService")) {
            accounts.removeAccountExplicitly(old);
        }
        if (loggedIn) {
            Account user = new Account("user", "BBKOnLineService");
            accounts.addAccountExplicitly(user, null, null);
            // Copies each row into the account's user data, where the SDK reads openid and token.
            for (Map.Entry<String, String> row : account.entrySet()) {
                accounts.setUserData(user, row.getKey(), row.getValue());
            }
        }
        // A bind with this action and package is answered with a new CommandService, so each
        // install also drops any callback registered before it.
        Intent bind = new Intent("com.evmerel.account.commandService").setPackage(PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(PACKAGE, PACKAGE + ".CommandService"), new CommandService());
        // Runs last, once the package, account and service are all in place, so the SDK sees a
        // complete set when it picks its source.
        AccountManagerProxy.getInstance().initAccountManager();
    }

    /** The command service: answers "isAccountLogin" from the account rows, status 200. */
    static final class CommandService extends CommandServiceAIDL.Stub {
        /**
         * The most recently registered callback; doCommand answers through it.
         */
        private CommandCallBack callback;

        @Override
        public void registerCommandCallBack(String packageAndProcess, CommandCallBack callback) {
            this.callback = callback;
        }

        @Override
        public void doCommand(String packageAndProcess, Bundle command) {
            commands.add(command);
            Bundle answer = new Bundle();
            // Echoes the commandID so the caller can pair the answer with its request.
            answer.putString("commandID", command.getString("commandID"));
            answer.putInt("stat", 200);
            // isLogin depends only on an openid row being present; the token row is not checked.
            answer.putBoolean("isLogin", account.containsKey("openid"));
            try {
                callback.onResult(packageAndProcess, answer);
            } catch (Exception e) {
                // Any failure in the callback is rethrown unchecked to the caller of doCommand.
                throw new IllegalStateException(e);
            }
        }
    }
}
