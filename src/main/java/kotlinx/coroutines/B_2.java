/*
 * Static helpers for an Android app: reading metadata and version of a separate account package,
 * checking the device manufacturer and device type, building a package:pid label, converting maps
 * and lists to org.json values, clamping and interpolating numbers, and persisting an app locale
 * string in an XML file in private storage. The methods t and u write and read that same file, so
 * a value stored by t is what u later returns. The device-type result is cached in static field a,
 * which v consults while deciding how to launch an activity. Most account and reflection helpers
 * catch exceptions and return a default such as -1, null, false or "phone".
 */
package kotlinx.coroutines;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import vivo.util.VLog;

import app.compat2.DensityUtils;
import com.vivo.modelsdk.common.utils.RomUtils;
import app.ui.AppContext;
import util.StringUtils;

public abstract class B_2 {

    /**
     * Ensures that given [value] lies in the range of min [min] and max [max] values.
     */
    public static int a(int value, int min, int max) {
        // If min is greater than max the checks still run in this order, e.g. a(4, 5, 3) returns 5
        // and a(10, 5, 3) returns 3.
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    public static int f(Context context, String str) {
        int retInt = -1;
        try {
            // Flag 128 is PackageManager.GET_META_DATA, needed for metaData to be populated; a
            // missing package or a null metaData bundle throws and the method returns -1.
            ApplicationInfo mApplicationInfo = context.getPackageManager().getApplicationInfo("com.evmerel.account", 128);
            // Bundle.getInt yields 0 when the key is absent, so a result of 0 means unset while -1
            // means the lookup failed.
            retInt = mApplicationInfo.metaData.getInt(str);
        } catch (Exception e) {
            DensityUtils.warn("Utils", "getAccountMetaInt err");
        }
        return retInt;
    }

    public static int g() {
        // Only on the matching manufacturers is the account package queried; every other device
        // gets -1 without touching the PackageManager.
        if (p()) {
            try {
                PackageManager pm = AppContext.getApplication().getPackageManager();
                PackageInfo pi = pm.getPackageInfo("com.evmerel.account", 0);
                int version = pi.versionCode;
                DensityUtils.debug("Utils", "getAccountAPKVersion APK Version=" + version);
                return version;
            } catch (Exception e) {
                DensityUtils.warn("Utils", "getAccountVersion have no account apk");
                return -1;
            }
        }
        return -1;
    }

    /**
     * Cached device type, see {@link #h()}.
     */
    public static String a;

    /**
     * Returns the cached value when present; otherwise it reflectively calls a static
     * getDeviceType and stores the result, falling back to "phone" on an empty result or any
     * exception. Because the fallback is cached too, the reflective call is not retried after a
     * failure.
     */
    public static String h() {
        if (!(TextUtils.isEmpty(a))) {
            return a;
        } else {
            String str;
            try {
                Class<?> mClass = Class.forName("android.util.FtDeviceInfo");
                Method getDeviceType = mClass.getDeclaredMethod("getDeviceType");
                getDeviceType.setAccessible(true);
                // Null receiver because getDeviceType is invoked as a static method.
                str = (String) getDeviceType.invoke((null));
                if (!(TextUtils.isEmpty(str))) {
                    a = str;
                } else {
                    a = "phone";
                }
            } catch (Exception e) {
                DensityUtils.debug("Utils", "getDeviceType is not rom ");
                a = "phone";
            }
            return a;
        }
    }

    public static Object j(final Class<?> clazz, final Activity activity) {
        try {
            // Looks up a public static getOrCreateInstance(Activity, boolean) on the given class
            // and calls it with true; any reflection failure is logged and null is returned, so
            // callers must handle a null instance.
            final Method fm = clazz.getMethod("getOrCreateInstance", Activity.class, boolean.class);
            final Object obj = fm.invoke(null, activity, true);
            DensityUtils.debug("Utils", "getOrCreateInstance(), mPerf:" + obj);
            return obj;
        } catch (Exception e) {
            DensityUtils.error("Utils", "addVivoFlags error", e);
            return null;
        }
    }

    public static String k(Context context) {
        String packageName = context.getPackageName();
        int pid = android.os.Process.myPid();
        DensityUtils.debug("Utils", "PID is: " + pid);
        // Produces "<package>:<pid>", e.g. package "pkg" with pid 1234 gives "pkg:1234".
        String process = packageName + ":" + String.valueOf(pid);
        DensityUtils.debug("Utils", "pkgAndProcess is: " + process);
        return process;
    }

    public static boolean m() {
        DensityUtils.info("Utils", "isAccountSupportAIDLVerifyPassword");
        try {
            Context context = AppContext.getApplication();
            ApplicationInfo mApplicationInfo = context.getPackageManager().getApplicationInfo("com.evmerel.account", 128);
            String level = mApplicationInfo.metaData.getString("com.evmerel.account.recovery");
            DensityUtils.info("Utils", "Nimbus account account_level :" + level);
            // Comparing from the literal side means a missing metadata string (null) yields false
            // instead of throwing.
            return "1st".equals(level);
        } catch (Exception e) {
            DensityUtils.error("Utils", "", e);
            return false;
        }
    }

    public static boolean n() {
        Context context = AppContext.getApplication();
        // Both parts must hold: the metadata flag must equal exactly 1 and the account package
        // version must reach the threshold; since f and g return -1 on failure, any lookup error
        // makes this false.
        return (f(context, "com.evmerel.account.database.support_extras") == 1) && (g() >= 6080215);
    }

    public static boolean o() {
        // Lowercasing with Locale.ENGLISH keeps the comparison independent of the device's default
        // locale, where case mapping of letters such as "i" can differ.
        return Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).equals("lge") || Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).equals("samsung");
    }

    public static boolean p() {
        // The literal is the receiver, so a null manufacturer string gives false rather than an
        // exception.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "bbk".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Recursively converts a Map into a JSONObject and an ArrayList into a JSONArray, converting
     * nested values first; any other object is returned unchanged. Keys are cast to String, and
     * any exception during conversion is logged and null is returned.
     */
    public static Object q(Object obj) {
        JSONObject jsonObject = null;
        try {
            if (obj instanceof Map) {
                Iterator it = ((Map) obj).entrySet().iterator();
                JSONStringer value = new JSONStringer().object();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    value.key((String) entry.getKey()).value(q(entry.getValue()));
                }
                // The map is first written as JSON text with JSONStringer and then parsed back to
                // obtain a JSONObject.
                jsonObject = new JSONObject(new JSONTokener(value.endObject().toString()));
            } else if (obj instanceof ArrayList) {
                ArrayList arrayList = (ArrayList) obj;
                JSONStringer array = new JSONStringer().array();
                for (int i = 0; i < arrayList.size(); i++) {
                    array.value(q(arrayList.get(i)));
                }
                return new JSONArray(new JSONTokener(array.endArray().toString()));
            } else {
                return obj;
            }
        } catch (Exception e) {
            DensityUtils.error("Utils", "", e);
        }
        return jsonObject;
    }

    /**
     * Maps amount onto the range 0 to -1: positive amounts return start, amounts below -1 return
     * end, and anything between is negated before being passed to s, e.g. -0.25 becomes 0.25.
     */
    public static float r(float start, float end, float amount) {
        if (amount > 0.0f) {
            return start;
        } else {
            if (amount < -1.0f) {
                return end;
            } else {
                return s(start, end, (amount - 0.0f) / -1.0f);
            }
        }
    }

    public static float s(float start, float end, float amount) {
        return StringUtils.scaleAndOffset(end, start, amount, start);
    }

    /**
     * An empty string deletes the record file instead of writing an empty entry; otherwise a
     * single locales element with the value in its application_locales attribute is written, which
     * is the shape u reads back.
     */
    public static void t(Context context, String str) {
        String from = "AppLocalesStorageHelper";
        if (str.equals("")) {
            context.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
        } else {
            FileOutputStream fileoutputstream = null;
            try {
                fileoutputstream = context.openFileOutput("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file", Context.MODE_PRIVATE);
                XmlSerializer newSerializer = Xml.newSerializer();
                // Serialization failures are caught here and only logged, so the outer finally
                // still closes the stream that was opened.
                try {
                    newSerializer.setOutput(fileoutputstream, (String) null);
                    newSerializer.startDocument("UTF-8", true);
                    String namespace = null;
                    newSerializer.startTag(namespace, "locales");
                    newSerializer.attribute(namespace, "application_locales", str);
                    newSerializer.endTag(namespace, "locales");
                    newSerializer.endDocument();
                    Log.d(from, "Storing App Locales : app-locales: " + str + " persisted successfully.");
                } catch (Exception e1) {
                    Log.w(from, "Storing App Locales : Failed to persist app-locales: " + str, e1);
                }
            } catch (FileNotFoundException e) {
                Log.w(from, "Storing App Locales : FileNotFoundException: Cannot open file androidx.appcompat.app.AppCompatDelegate.application_locales_record_file for writing ");
            } finally {
                if (fileoutputstream != null) {
                    try {
                        fileoutputstream.close();
                    } catch (IOException e) {}
                }
            }
        }
    }

    /**
     * Reads the application_locales attribute of the first locales element from the record file; a
     * missing file yields "" and parse or read errors leave the result at "".
     */
    public static String u(Context context) {
        FileInputStream fileinputstream = null;
        try {
            fileinputstream = context.openFileInput("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
            String env = "";
            try {
                XmlPullParser newPullParser = Xml.newPullParser();
                newPullParser.setInput(fileinputstream, "UTF-8");
                // The starting depth is 0, so an end tag at depth 0 or the end of the document
                // stops the scan without a value.
                int depth = newPullParser.getDepth();
                while (true) {
                    int next = newPullParser.next();
                    if ((next == XmlPullParser.END_DOCUMENT) || ((next == XmlPullParser.END_TAG) && (newPullParser.getDepth() <= depth))) {
                        break;
                    } else if ((next != XmlPullParser.END_TAG) && (next != XmlPullParser.TEXT) && (newPullParser.getName().equals("locales"))) {
                        env = newPullParser.getAttributeValue((String) null, "application_locales");
                        break;
                    }
                }
            } catch (XmlPullParserException | IOException e) {
                Log.w("AppLocalesStorageHelper", "Reading app Locales : Unable to parse through file :androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
            } finally {
                try {
                    fileinputstream.close();
                } catch (IOException e) {
                }
            }
            if (!env.isEmpty()) {
                Log.d("AppLocalesStorageHelper", "Reading app Locales : Locales read from file: androidx.appcompat.app.AppCompatDelegate.application_locales_record_file , appLocales: " + env);
            } else {
                // An empty result removes the record file so an empty or unreadable record is not
                // kept on disk.
                context.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
            }

            return env;
        } catch (FileNotFoundException e) {
            Log.w("AppLocalesStorageHelper", "Reading app Locales : Locales record file not found: androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
            return "";
        }
    }

    /**
     * True when i3 is 1 or 2, or i3 is 4 while i is 2; the same test is then applied to i4 with
     * i2. E.g. y(2, 0, 4, 0) is true through the first pair, while y(1, 0, 4, 0) is false.
     */
    public static boolean y(int i, int i2, int i3, int i4) {
        return (!((i3 != 1) && (i3 != 2) && ((i3 != 4) || (i != 2)))) || (!((i4 != 1) && (i4 != 2) && ((i4 != 4) || (i2 != 2))));
    }

    /**
     * Starts the intent from the activity, except on tablet or foldable devices detected to be in
     * split mode, or when the caller is the settings package, where the launch is routed
     * differently.
     */
    public static void v(Activity activity, Intent intent) {
        // On a foldable with ROM version 14 or above and the split-support metadata flag at 1 or
        // more, no special handling is needed and control falls to the plain start at the end.
        if (("foldable".equals(h())) && (RomUtils.getRomVersion() >= 14.f) && f(AppContext.getApplication(), "com.evmerel.account.screen.split.support") >= 1) {
            // Started normally below.
        } else if (("tablet".equals(h())) || ("foldable".equals(h()))) {
            boolean isSplitMode = false;
            // Split mode is detected in one of three ways depending on ROM and SDK level; if the
            // reflective checks fail, isSplitMode stays false and the plain start is used.
            if (RomUtils.getRomVersion() >= 14.f) {
                try {
                    Configuration configuration = activity.getResources().getConfiguration();
                    Class windowConfigurationClass = Class.forName("android.app.WindowConfiguration");
                    Method isEmbedding = windowConfigurationClass.getDeclaredMethod("isEmbedding");
                    isEmbedding.setAccessible(true);
                    Field windowConfig = configuration.getClass().getDeclaredField("windowConfiguration");
                    windowConfig.setAccessible(true);
                    Object windowConfigObj = windowConfig.get(configuration);
                    // Reads the hidden windowConfiguration field of the Configuration and calls
                    // its isEmbedding method on that object.
                    isSplitMode = (Boolean) isEmbedding.invoke(windowConfigObj);
                } catch (Exception e) {
                    VLog.d("Utils", "isEmbedding error", e);
                }
                VLog.i("Utils", "isInSplitMode above 14: " + isSplitMode);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                isSplitMode = activity.isInMultiWindowMode();
                VLog.i("Utils", "isInSplitMode isInMultiWindowMode: " + isSplitMode);
            } else {
                try {
                    Class activityClass = Class.forName("android.app.Activity");
                    Method canBeBreak = activityClass.getDeclaredMethod("canBeBreak");
                    canBeBreak.setAccessible(true);
                    isSplitMode = (Boolean) canBeBreak.invoke(activity);
                } catch (Exception e) {
                    VLog.d("Utils", "", e);
                }
                VLog.i("Utils", "isInSplitMode canBeBreak: " + isSplitMode);
            }
            String str = "com.android.settings";

            if ((str.equals(activity.getPackageName())) || isSplitMode) {
                // From S_V2 onward the intent is started from the application context, which needs
                // FLAG_ACTIVITY_NEW_TASK because it is not an activity, and the method returns
                // early so it is not launched twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If getApplication returns null, execution falls through and the intent is
                    // started from the activity instead.
                    if (activity.getApplication() != null) {
                        activity.getApplication().startActivity(intent);
                        activity.overridePendingTransition(activity.getResources().getIdentifier("activity_open_enter", "anim", "android"),
                                activity.getResources().getIdentifier("activity_open_exit", "anim", "android"));
                        return;
                    }
                } else {
                    try {
                        Class activityClass = Class.forName("android.app.VivoActivitySplitterImpl");
                        final Method cancelBreak = activityClass.getMethod("cancelBreak", Intent.class);
                        // Obtains the splitter instance through j; if j returns null the invoke
                        // throws, which is caught, and the plain start below still runs.
                        Object perf = j(activityClass, activity);
                        cancelBreak.invoke(perf, intent);
                    } catch (Exception e2) {
                        DensityUtils.error("Utils", "cancelBreak error", e2);
                    }
                }
            }
        }
        // Reached for every path except the successful application-context launch above.
        activity.startActivity(intent);
    }

    public static final String i(Object obj)
    {
        // Identity hash in hex, independent of any overridden hashCode, e.g. an identity hash of
        // 255 gives "ff".
        return Integer.toHexString(System.identityHashCode(obj));
    }

}
