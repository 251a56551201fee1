/*
 * A lazily made singleton whose public fields hold Java defaults (null, 0, false) until something
 * fills them. The static checks look the passport class up by name on every call and cache
 * nothing.
 */
package account.core;

import android.content.Context;

/**
 * What the account SDK knows of the app hosting it and of itself: filled once by
 * AccountHelper.initSdk, read by the proxies (system app or not) and the SDK report.
 */
public final class SdkBuildInfo {
    private static volatile SdkBuildInfo instance;

    public Context context;
    public String packageName;
    public int versionCode;
    public String versionName;
    public boolean isDebug;
    public String sdkVersionName;
    public int sdkVersionCode;
    public boolean isSystemApp;
    public int passportSdkVersion;

    public static SdkBuildInfo getInstance() {
        // Double-checked locking on the volatile field, so only one instance is ever published
        // even under concurrent first calls.
        if (instance == null) {
            synchronized (SdkBuildInfo.class) {
                if (instance == null) {
                    instance = new SdkBuildInfo();
                }
            }
        }
        return instance;
    }

    /** Whether the passport SDK (sign-in on phones without the system account app) is in the app. */
    public static boolean isPassportSdkImported() {
        try {
            // When the class is found, Class.forName also initialises it. Any Throwable, including
            // NoClassDefFoundError or a failure in its static initialiser, counts as absent.
            Class.forName("com.evmerel.account.base.passport.manager.VivoAccountManager");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** The proxies take the passport SDK as backend off the maker's phones only when it is there. */
    public static boolean hasAccountSdk() {
        // Gives the same answer as isPassportSdkImported and repeats the lookup on each call.
        return isPassportSdkImported();
    }
}
