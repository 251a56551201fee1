/*
 * Static helpers: list builders over varargs, permission checks and requests, and package, intent
 * and system-property lookups. Permission checks always use the application from AppContextHolder,
 * not the activity passed in. Version checks go through isPackageAvailable, which isAppInstalled
 * and isHybridAppAvailable reuse.
 */
package app.collection;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import app.base.AppContextHolder;

/**
 * Helpers the minified build merged under this name: Kotlin's list builders, permission checks
 * and requests, and package/intent lookups.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        // Arrays.asList wraps the varargs array, so the list has a fixed size: add and remove
        // throw, and set writes through to the array.
        return Arrays.asList(items);
    }

    @SafeVarargs
    public static <T> List<T> toList(T... items) {
        // Copies into an ArrayList, so unlike listOf, the result can grow or shrink.
        return new ArrayList<>(Arrays.asList(items));
    }

    @SafeVarargs
    public static <T> ArrayList<T> toArrayList(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    @SafeVarargs
    public static <T> List<T> arrayToList(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** 1 for true, the given int otherwise. */
    public static int toInt(int whenFalse, boolean flag) {
        // Example: toInt(0, true) is 1, toInt(0, false) is 0, and toInt(5, false) is 5.
        return flag ? 1 : whenFalse;
    }

    public static int dpToPx(int dp) {
        // Uses the system resources' density, not the app's; at density 2.75, 10dp gives
        // Math.round(27.5) = 28.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The permissions of the list that the application does not hold. */
    public static List<String> getMissingPermissions(ArrayList<String> permissions) {
        Context context = application();
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            // Checked against the application context, so the result is the same whatever activity
            // asks; an empty input list gives an empty result.
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        return missing;
    }

    /** Asks for the permissions that are still missing; a result goes to the launcher's callback. */
    public static void requestPermissions(FragmentActivity activity, ActivityResultLauncher<String[]> launcher,
                                          Object callback, ArrayList<String> permissions) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        List<String> missing = getMissingPermissions(permissions);
        // When every permission is already granted, nothing is launched and the launcher's
        // callback is not called for this request.
        if (!missing.isEmpty()) {
            launcher.launch(missing.toArray(new String[0]));
        }
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        // Flag 0 adds no match flags, so any activity that can handle the intent counts.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return canResolveIntent(context, intent);
    }

    /** The package is installed, with at least minVersion when that is not negative. */
    public static boolean isPackageAvailable(Context context, int minVersion, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // From API 28 the long version code is read; earlier versions use the int versionCode.
            long version = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
            // Example: minVersion 500 with 480 installed gives false, while minVersion -1 accepts
            // any installed version.
            return minVersion < 0 || version >= minVersion;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The package that opens web pages by default, or the maker's browser when none is set. */
    public static String getDefaultBrowserPackage(Context context) {
        // A bare web URL, used only to ask which app handles links.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // A result from the "android" package is the system chooser shown when no default is set,
        // so it is not taken as a browser.
        if (info != null && info.activityInfo != null && !"android".equals(info.activityInfo.packageName)) {
            return info.activityInfo.packageName;
        }
        // Fixed fallback package name, used when no default handler resolves.
        return "com.vivo.browser";
    }

    public static String getBrowserPackage(Context context) {
        return getDefaultBrowserPackage(context);
    }

    /** The phone is the home-market build (not an export one). */
    public static boolean isDomesticVersion(Context context) {
        // A device without the property reads the default "no" and so counts as home-market.
        return !"yes".equalsIgnoreCase(app.util2.Intrinsics.getSystemProperty("ro.vivo.product.overseas", "no"));
    }

    /** The package is installed with at least minAppVerCode (-1 accepts any version). */
    public static boolean isAppInstalled(Context context, int minAppVerCode, String packageName) {
        return isPackageAvailable(context, minAppVerCode, packageName);
    }

    /** A boolean of the package's manifest meta-data; false when it or the package is missing. */
    public static boolean getMetaDataBoolean(Context context, String packageName, String key) {
        try {
            // metaData is null for a package without meta-data; the resulting exception is caught
            // as well and gives false.
            return context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                    .metaData.getBoolean(key, false);
        } catch (Exception e) {
            return false;
        }
    }

    /** The quick-app engine is installed (two models don't run quick apps). */
    public static boolean isHybridAppAvailable(Context context) {
        String productModel = app.util2.Intrinsics.getSystemProperty("ro.vivo.product.version", "");
        // Devices whose model property starts with either prefix are reported unavailable even
        // when the engine is installed.
        if (productModel.startsWith("PD2178") || productModel.startsWith("DPD2106")) {
            return false;
        }
        return isAppInstalled(context, -1, "com.vivo.hybrid");
    }

    private static Context application() {
        return AppContextHolder.getApplication();
    }
}
