/*
 * Groups static helpers: null-tolerant array and list access, sRGB color blending, hex-encoded AES
 * decryption, reflective platform calls for user ids and tracing, a shared thread pool built on
 * first use, UTC date formatting, and event reporting through a background handler thread. Several
 * helpers cache reflective handles or computed answers in the static fields. These caches are
 * filled on first use and kept for the life of the process, and no helper needs a setup call
 * first.
 */
package utils;

import app.compat.StringLogHelper;

import app.compat2.AgentUtils;

import app.launch.CoroutineLauncher;

import app.launch.LauncherHandler;

import app.tabs.BackgroundTask;

import app.util.PackageUtils;

import app.view.AccessibilityHelper;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.icu.text.DateFormat;
import android.icu.util.TimeZone;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Trace;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.StringFormatter;

import com.torviria.core.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import kotlin.ranges.RangesKt;

import threadpool.WorkerThreadFactory;

import util.StringUtils;

import vivo.util.VLog;

public abstract class Utils {

    /**
     * privacyChecked marks privacyFileManager as computed; after the first isPrivacyFileManager
     * call, the cached answer is returned with no further lookups.
     */
    public static boolean privacyChecked = false;
    public static boolean privacyFileManager = false;
    /**
     * xSpaceIdResolved is set only when a value other than -1 was read, so failed lookups are
     * tried again on a later computation.
     */
    public static int xSpaceUserId = -1;
    public static boolean xSpaceIdResolved = false;
    /**
     * Cached reflective handles. The trace handles stay null, and are looked up again on each
     * call, whenever findMethod returns null.
     */
    public static Method myUserIdMethod;
    public static Method traceBeginMethod;
    public static Method traceEndMethod;
    /**
     * Shared pool, created once inside executeOnPool under the Utils class lock.
     */
    public static java.util.concurrent.ThreadPoolExecutor executor;

    /**
     * Returns null for a null list or an index out of range instead of throwing; for example,
     * index 3 of a three-item list gives null.
     */
    public static Object getItemAt(final int index, final java.util.List items) {
        return (items != null && index >= 0 && index < items.size()) ? items.get(index) : null;
    }
    /**
     * Converts one sRGB channel in 0..1 to linear light with the standard piecewise curve; for
     * example, 0.5 becomes about 0.214, and 0.04 takes the linear branch to about 0.0031.
     */
    public static float toLinear(final float value) { return (value <= 0.04045f) ? value / 12.92f : (float) Math.pow((value + 0.055f) / 1.055f, 2.4f); }
    /**
     * The inverse of toLinear, so toSrgb(toLinear(x)) gives back about x; values at or below
     * 0.0031308 use the linear segment.
     */
    public static float toSrgb(final float value) { return (value <= 0.0031308f) ? value * 12.92f : (float) (1.055f * Math.pow(value, 1.0f / 2.4f) - 0.055f); }
    /**
     * The array getters return the default for a null array or an out-of-range index;
     * getObjectAt's default is an Integer returned as an Object.
     */
    public static float getFloatAt(final float[] arr, final int index, final float defaultValue) { return (arr != null && index >= 0 && index < arr.length) ? arr[index] : defaultValue; }
    public static int getIntAt(final int index, final int defaultValue, final int[] arr) { return (arr != null && index >= 0 && index < arr.length) ? arr[index] : defaultValue; }
    public static java.lang.Object getObjectAt(final java.lang.Object[] arr, final int index, final java.lang.Integer defaultValue) { return (arr != null && index >= 0 && index < arr.length) ? arr[index] : defaultValue; }
    /**
     * Decodes the hex text two digits per byte, so "0aff" becomes 0x0A, 0xFF; an odd last digit is
     * ignored and a non-hex pair throws NumberFormatException. The key is the key string's bytes
     * in the default charset, and mode 2 is Cipher.DECRYPT_MODE. Any of the listed crypto
     * exceptions is printed and gives null.
     */
    public static String aesDecrypt(final String key, final String encrypted) { final byte[] keyBytes = key.getBytes(); final byte[] encryptedBytes = new byte[encrypted.length() / 2]; for (int i = 0; i < encryptedBytes.length; i++) { encryptedBytes[i] = Integer.valueOf(encrypted.substring(i * 2, i * 2 + 2), 16).byteValue(); } final SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES"); byte[] result = null; try { final Cipher cipher = Cipher.getInstance("AES"); cipher.init(2, secretKey); result = cipher.doFinal(encryptedBytes); } catch (final NoSuchAlgorithmException e) { e.printStackTrace(); } catch (final NoSuchPaddingException e2) { e2.printStackTrace(); } catch (final InvalidKeyException e3) { e3.printStackTrace(); } catch (final IllegalBlockSizeException e4) { e4.printStackTrace(); } catch (final BadPaddingException e5) { e5.printStackTrace(); } return (result == null) ? null : new String(result); }
    /**
     * These size and emptiness checks treat null as length 0 or as empty.
     */
    public static int lengthOf(final int[] list) { return (list == null) ? 0 : list.length; }
    public static int sizeOf(final Collection c) { return (c == null) ? 0 : c.size(); }
    public static boolean isNullOrEmpty(final List list) { return list == null || list.size() <= 0; }
    public static boolean isEmpty(final Collection c) { return c == null || c.isEmpty(); }
    /**
     * True only when the direction reported is 1, which View defines as right-to-left.
     */
    public static boolean isLayoutRtl(final View view) { return AccessibilityHelper.getLayoutDirection(view) == 1; }

    /**
     * Tells whether the current user id equals the id held in a static field found by reflection.
     * The answer is computed once and cached, including a false answer when reflection fails.
     */
    public static boolean isPrivacyFileManager(final Context context) {
        Class clazz = UserHandle.class;
        if (Utils.privacyChecked) {
            StringLogHelper.logWithBoolean(new StringBuilder("isPrivacyFileManager:"), Utils.privacyFileManager, "VVXSpaceUtils");
            return Utils.privacyFileManager;
        }
        Integer userId;
        try {
            // Any failure here leaves userId null, so the uid-based estimate below is used.
            if (Utils.myUserIdMethod == null) {
                Utils.myUserIdMethod = UserHandle.class.getDeclaredMethod("myUserId");
            }
            Utils.myUserIdMethod.setAccessible(true);
            final Object result = Utils.myUserIdMethod.invoke(null);
            if (result instanceof Integer) {
                userId = (Integer) result;
            } else {
                userId = null;
            }
        }
        catch (final Exception exception) {
            LogUtils.e("VVXSpaceUtils", "getUserId error = ", exception);
            userId = null;
        }
        LogUtils.d("VVXSpaceUtils", "getCurrentUserId:" + userId);
        int currentUserId = userId != null ? userId : -1;
        if (currentUserId == -1) {
            // The user id is uid / 100000, so uid 1010123 gives user 10 and uid 10123 gives user
            // 0.
            currentUserId = Math.max(context.getApplicationInfo().uid / 100000, 0);
            LogUtils.i("VVXSpaceUtils", "==isPrivacyFileManager==currentUserId:" + currentUserId);
        }
        else {
            LogUtils.i("VVXSpaceUtils", "==isPrivacyFileManager==currentUserId:" + currentUserId);
        }
        int spaceUserId;
        // The reflected id is cached apart from the final answer, so it is reused if the answer is
        // ever computed again.
        if (Utils.xSpaceIdResolved) {
            StringLogHelper.logWithInt(new StringBuilder("getXSpaceUserId:"), Utils.xSpaceUserId, "VVXSpaceUtils");
            spaceUserId = Utils.xSpaceUserId;
        }
        else {
            spaceUserId = -1;
            try {
                // Walk up the class hierarchy until the field is found.
                Field field = null;
                // getDeclaredField sees only one class, so each miss moves up to the superclass;
                // reaching Object ends the search with field still null.
                while (clazz != Object.class) {
                    try {
                        field = clazz.getDeclaredField("XSPACE_USER_ID");
                        break;
                    }
                    catch (final Exception e) {
                        clazz = clazz.getSuperclass();
                    }
                }
                if (field != null) {
                    field.setAccessible(true);
                    // A value that is not an Integer throws ClassCastException here, which the
                    // catch below logs, leaving -1.
                    spaceUserId = (Integer) field.get(null);
                }
            }
            catch (final Exception ex) {
                StringFormatter.logException(ex, new StringBuilder("getXSpaceUserId error:"), "VVXSpaceUtils");
            }
            if (spaceUserId != -1) {
                Utils.xSpaceIdResolved = true;
                Utils.xSpaceUserId = spaceUserId;
            }
            StringLogHelper.logWithInt(new StringBuilder("getXSpaceUserId:"), Utils.xSpaceUserId, "VVXSpaceUtils");
        }
        // currentUserId is never -1 at this point, so an unresolved space id of -1 always gives
        // false.
        Utils.privacyFileManager = (currentUserId == spaceUserId);
        Utils.privacyChecked = true;
        StringLogHelper.logWithBoolean(new StringBuilder("isPrivacyFileManager:"), Utils.privacyFileManager, "VVXSpaceUtils");
        return Utils.privacyFileManager;
    }

    public static Typeface applyFontWeight(final Configuration configuration, final Typeface typeface) {
        // Works only on API 31 and up when the configuration holds a real adjustment:
        // Integer.MAX_VALUE marks it as undefined and 0 means no change. Otherwise null is
        // returned, and callers must keep their own typeface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && configuration.fontWeightAdjustment != Integer.MAX_VALUE && configuration.fontWeightAdjustment != 0) {
            int fontWeight = typeface.getWeight();
            // Example: weight 400 with adjustment 300 gives 700, while 900 plus 300 is clamped to
            // 1000.
            fontWeight = RangesKt.coerceIn(configuration.fontWeightAdjustment + fontWeight, 1, 1000);
            return Typeface.create(typeface, fontWeight, typeface.isItalic());
        }
        return null;
    }

    /**
     * Only the codes 3, 5, 9, 14, 15 and 16 map to a mode; any other value returns defaultMode
     * unchanged, which may be null.
     */
    public static PorterDuff.Mode toPorterDuffMode(final int value, final PorterDuff.Mode defaultMode) {
        PorterDuff.Mode mode = null;
        switch (value) {
            case 3: {
                mode = PorterDuff.Mode.SRC_OVER;
                break;
            }
            case 5: {
                mode = PorterDuff.Mode.SRC_IN;
                break;
            }
            case 9: {
                mode = PorterDuff.Mode.SRC_ATOP;
                break;
            }
            case 14: {
                mode = PorterDuff.Mode.MULTIPLY;
                break;
            }
            case 15: {
                mode = PorterDuff.Mode.SCREEN;
                break;
            }
            case 16: {
                mode = PorterDuff.Mode.ADD;
                break;
            }
            default: {
                mode = defaultMode;
                break;
            }
        }
        return mode;
    }

    /**
     * Starts a trace section through Trace.traceBegin(long, String), found by reflection and
     * cached. traceEnd closes it with the same tag value 8L, and exceptions are logged, not
     * rethrown to the caller.
     */
    public static void traceBegin(final String name) {
        try {
            if (Utils.traceBeginMethod == null) {
                Utils.traceBeginMethod = AgentUtils.findMethod(Trace.class, "traceBegin", new Class[]{long.class, String.class});
            }
            final Method traceBeginMethod = Utils.traceBeginMethod;
            if (traceBeginMethod != null) {
                traceBeginMethod.invoke(null, 8L, name);
            }
        }
        catch (final Exception ex) {
            Log.e("_V_FRE_10045_".concat("TraceUtils"), "traceBegin Exception", ex);
        }
    }

    /**
     * Closes the section opened by the most recent traceBegin on the same thread; a lookup or call
     * failure is only logged.
     */
    public static void traceEnd() {
        try {
            if (Utils.traceEndMethod == null) {
                Utils.traceEndMethod = AgentUtils.findMethod(Trace.class, "traceEnd", new Class[]{long.class});
            }
            final Method traceEndMethod = Utils.traceEndMethod;
            if (traceEndMethod != null) {
                traceEndMethod.invoke(null, 8L);
            }
        }
        catch (final Exception ex) {
            Log.e("_V_FRE_10045_".concat("TraceUtils"), "traceEnd Exception", ex);
        }
    }

    /**
     * The pool is created once under the Utils class lock, so the fallback passed on that first
     * call is the one its rejection handler keeps for every later task.
     */
    public static void executeOnPool(final BackgroundTask task, final RejectionCallback fallback) {
        ThreadPoolExecutor pool;
        synchronized (Utils.class) {
            if (Utils.executor == null) {
                final int numOfCores = Runtime.getRuntime().availableProcessors();
                final RetryRejectedHandler handler = new RetryRejectedHandler(fallback);
                // Example with 4 cores: 8 core threads, then up to 60 queued tasks, then up to 20
                // threads, after which RetryRejectedHandler waits for queue space. Idle threads
                // above the core count end after 60 seconds.
                Utils.executor = new ThreadPoolExecutor(numOfCores * 2, 20, 60L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(60), new WorkerThreadFactory(1), handler);
            }
            pool = Utils.executor;
        }
        // execute runs outside the lock, so a long rejection wait does not stop other callers from
        // reaching the pool.
        pool.execute(task);
    }

    public static void copyList(final java.util.List to, final java.util.ArrayList from) {
        if (to == null || from == null) {
            return;
        }
        // If both are the same list, clear would empty it before addAll could copy from it, so it
        // is left as it is.
        if (to == from) {
            return;
        }
        to.clear();
        to.addAll(from);
    }

    /**
     * Blends two ARGB colors by t. The RGB channels are moved to linear light, combined with
     * StringUtils.scaleAndOffset and converted back to sRGB, while alpha is combined without
     * conversion.
     */
    public static int interpolateColor(final float t, final int colorFrom, final int colorTo) {
        if (colorFrom == colorTo) {
            return colorFrom;
        }
        // Example: 0x80FF0000 gives alpha 128/255, about 0.502, and red 1.0, which toLinear keeps
        // at 1.0.
        final float fromA = ((colorFrom >> 24) & 0xFF) / 255.0f;
        final float fromR = toLinear(((colorFrom >> 16) & 0xFF) / 255.0f);
        final float fromG = toLinear(((colorFrom >> 8) & 0xFF) / 255.0f);
        final float fromB = toLinear((colorFrom & 0xFF) / 255.0f);
        final float toR = toLinear(((colorTo >> 16) & 0xFF) / 255.0f);
        final float toG = toLinear(((colorTo >> 8) & 0xFF) / 255.0f);
        final float toB = toLinear((colorTo & 0xFF) / 255.0f);
        final float a = StringUtils.scaleAndOffset(((colorTo >> 24) & 0xFF) / 255.0f, fromA, t, fromA);
        final float r = StringUtils.scaleAndOffset(toR, fromR, t, fromR);
        final float g = StringUtils.scaleAndOffset(toG, fromG, t, fromG);
        final float b = StringUtils.scaleAndOffset(toB, fromB, t, fromB);
        // Each channel is scaled back to 0..255 with Math.round and packed as A, R, G, B from the
        // high byte down.
        return Math.round(a * 255.0f) << 24 | Math.round(toSrgb(r) * 255.0f) << 16 | Math.round(toSrgb(g) * 255.0f) << 8 | Math.round(toSrgb(b) * 255.0f);
    }

    public static String formatDate(final long utcMillis) {
        final Calendar currentCal = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        final Calendar targetCal = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        targetCal.setTimeInMillis(utcMillis);
        // Field 1 is Calendar.YEAR. Both calendars are in UTC, so the year compared, like the date
        // printed, is the UTC one rather than the device's local one.
        if (currentCal.get(1) == targetCal.get(1)) {
            return formatMonthDay(utcMillis, Locale.getDefault());
        }
        return formatMonthDayYear(utcMillis, Locale.getDefault());
    }

    public static String formatMonthDay(final long utcMillis, final Locale locale) {
        // The skeleton lets the locale choose field order and punctuation; the year is left out
        // here and added in formatMonthDayYear.
        final DateFormat monthDayFormat = DateFormat.getInstanceForSkeleton("MMMd", locale);
        monthDayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return monthDayFormat.format(new Date(utcMillis));
    }

    public static String formatMonthDayYear(final long utcMillis, final Locale locale) {
        final DateFormat monthDayYearFormat = DateFormat.getInstanceForSkeleton("yMMMd", locale);
        monthDayYearFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return monthDayYearFormat.format(new Date(utcMillis));
    }

    /**
     * Builds an event record and posts it to a background handler thread. A bad field is logged
     * and left out rather than thrown. Only a missing level or version stops the send, and below
     * API 28 nothing is sent.
     */
    public static final void reportEvent(String subtype, String reason, int level, Object... objArr) {
        String version = PackageUtils.getAppVersionName();
        ContentValues contentValues = new ContentValues();
        if (TextUtils.isEmpty(version)) {
            VLog.e("FFPM", "Error. Your app version should not be empty !");
        } else {
            contentValues.put("version", version);
        }
        // Level must be 1 to 5; 0 or 6 leaves level unset, which cancels the report below.
        if (level < 1 || level > 5) {
            VLog.e("FFPM", "Error. Your level param should between 1 to 5!");
        } else {
            contentValues.put("level", Integer.valueOf(level));
        }
        contentValues.put("trouble", 1);
        // Subtype must start with "10145_" and have more after it: "10145_3" is kept, "10145_" is
        // not.
        if (!TextUtils.isEmpty(subtype)) {
            if (!subtype.startsWith(String.valueOf(10145) + "_")) {
                VLog.e("FFPM", "Error. Your subtype is not starts with " + String.valueOf(10145) + "_");
            } else if (subtype.length() == String.valueOf(10145).length() + 1) {
                VLog.e("FFPM", "Error. The length of your subtype is non-compliant.");
            } else {
                contentValues.put("subtype", subtype);
            }
        }
        // Reason needs an accepted subtype and must extend it with an underscore, as "10145_3_a"
        // does after subtype "10145_3". An empty reason is logged, but the report still goes out.
        if (!TextUtils.isEmpty(reason)) {
            String subtypeInner = contentValues.getAsString("subtype");
            if (TextUtils.isEmpty(subtypeInner)) {
                VLog.e("FFPM", "Error. You should call setSubType before calling setReason.");
            } else if (!reason.startsWith(subtypeInner + "_")) {
                VLog.e("FFPM", "Error. Your reason is not starts with " + subtypeInner + "_.");
            } else if (reason.length() == subtypeInner.length() + 1) {
                VLog.e("FFPM", "Error. The length of your reason is non-compliant.");
            } else {
                contentValues.put("reason", reason);
            }
        } else {
            VLog.e("FFPM", "Error. Your reason param should not be empty !");
        }
        // Extra values are stored as data1, data2 and so on as strings, with null becoming "null";
        // with 22 values the last two are logged and dropped.
        int index = 0;
        for (Object data : objArr) {
            index++;
            String obj = String.valueOf(data);
            if (index < 1 || index > 20) {
                VLog.e("FFPM", "Invalid index. Your index should between 1 to 20.");
            } else {
                contentValues.put("data" + index, obj);
            }
        }
        if (contentValues.get("level") == null) {
            VLog.e("FFPM", "ErrorState. You may have forgotten to call the setLevel method!");
        } else if (contentValues.get("trouble") == null) {
            VLog.e("FFPM", "ErrorState. You may have forgotten to call the setTrouble method!");
        } else if (TextUtils.isEmpty(contentValues.getAsString("version"))) {
            VLog.e("FFPM", "ErrorState. You may have forgotten to call the setAppVersion method!");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Double-checked creation of the shared handler thread. If its looper is null, the
            // method returns, and the next call tries again with a new thread.
            if (CoroutineLauncher.handler == null) {
                synchronized (CoroutineLauncher.class) {
                    if (CoroutineLauncher.handler == null) {
                        CoroutineLauncher.handlerThread = new HandlerThread("FFPMThread");
                        CoroutineLauncher.handlerThread.start();
                        Looper threadLooper = CoroutineLauncher.handlerThread.getLooper();
                        if (threadLooper == null) {
                            VLog.e("FFPM", "ErrorState. Can not get Looper!");
                            return;
                        }
                        CoroutineLauncher.handler = new LauncherHandler(threadLooper);
                    }
                }
            }
            Message obtainMessage = CoroutineLauncher.handler.obtainMessage();
            obtainMessage.arg1 = 10145;
            // The message gets its own copy of the values.
            ContentValues contentValues2 = new ContentValues(contentValues);
            obtainMessage.obj = contentValues2;
            CoroutineLauncher.handler.sendMessage(obtainMessage);
        }
    }

}
