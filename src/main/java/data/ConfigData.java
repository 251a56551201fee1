/*
 * Collects app and device facts once, at construction, into named ConfigItems: the package name
 * and version from the package manager, the account id, and build fields for model, brand, OS
 * release and build display.
 */
package data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import model.ConfigItem;

/**
 * The request data of an HTTP DNS session (ConfigHolder.configData): the app and device items its
 * config request sends and its monitor events carry.
 */
public final class ConfigData {
    /** The client's version, as its init log gives it. */
    public static final String SDK_VERSION = "2545";

    public final Object appNameItem;
    public final Object appVersionItem;
    public final Object sdkVersionItem;
    /** The account id, or the package name when there is none (as the init log names the client). */
    public final Object uidItem;
    public final Object modelItem;
    public final Object brandItem;
    public final Object osVersionItem;
    public final Object romVersionItem;

    public ConfigData(Context context, String accountId) {
        String packageName = context.getPackageName();
        // Stays empty when the package lookup throws or the package has no version name, so
        // construction does not fail on it.
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            if (info != null && info.versionName != null) {
                versionName = info.versionName;
            }
        } catch (Exception ignored) {
        }
        this.appNameItem = new ConfigItem("app_name", packageName);
        this.appVersionItem = new ConfigItem("app_version", versionName);
        this.sdkVersionItem = new ConfigItem("sdk_version", SDK_VERSION);
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the package name.
        this.uidItem = new ConfigItem("uid", TextUtils.isEmpty(accountId) ? packageName : accountId);
        this.modelItem = new ConfigItem("model", Build.MODEL);
        this.brandItem = new ConfigItem("brand", Build.BRAND);
        this.osVersionItem = new ConfigItem("os_version", Build.VERSION.RELEASE);
        // Build.DISPLAY, the build's display id, stands for the ROM version here.
        this.romVersionItem = new ConfigItem("rom_version", Build.DISPLAY);
    }
}
