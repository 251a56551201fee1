/*
 * Groups three kinds of helper. Reflective lookups and calls walk a class and its superclasses and
 * turn every failure into null or a default. ROM checks read system properties, and a missing or
 * unreadable property reads as an empty string. View and canvas hooks funnel many names into one
 * routine each. The ROM checks share prop and osVersion, so all of them answer no when the
 * properties are absent. The static flags are plain fields with no locking, read and written
 * wherever callers choose.
 */
package skill.client;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.text.Layout;
import android.os.SystemProperties;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * Reflection helpers, the checks of which ROM the device runs, and a few app-wide flags.
 * <p>
 * The ROM checks read the maker's system properties (ro.vivo.os.name, ro.vivo.os.version,
 * ro.vivo.product.overseas); a device without them (stock Android, as here) is no maker ROM, so
 * each check answers no. The view and canvas hooks call the maker's hidden view methods where the
 * system has them (the night mode of a view); stock views and canvases have none, and the hooks
 * do nothing.
 */
public final class ReflectionUtils {
    private static final String TAG = "ReflectionUtils";

    /** Cached ROM name and version (read through the ROM's build class). */
    public static String osName;
    public static Method osNameMethod;
    public static float romVersion = -1.0f;
    public static Method romVersionMethod;

    /** App-wide flags of the recognition screens. */
    public static boolean enabled;
    public static boolean dialogShowing;
    public static boolean dialogShown;
    public static boolean mobileDialogShowing;
    public static boolean mobileDialogShown;
    public static boolean mobileNoticeShown;
    /**
     * Starts true, unlike the other flags, so the network counts as connected until a caller
     * clears it.
     */
    public static boolean netConnected = true;

    private ReflectionUtils() {
    }

    // ---- logs ----
    public static void log(String msg) {
        // Writes at debug level under this class's own tag, whichever caller it comes from.
        Log.d(TAG, msg);
    }

    /**
     * debug and logDebug are the same call: both pass the caller's own tag to the shared log class
     * at debug level, and logInfo does the same at info level.
     */
    public static void debug(String tag, String msg) {
        com.torviria.core.utils.TorviRiaLog.d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        com.torviria.core.utils.TorviRiaLog.d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        com.torviria.core.utils.TorviRiaLog.i(tag, msg);
    }

    /**
     * Throws a NullPointerException with no message for null and does nothing otherwise, so it
     * serves only as a precondition guard.
     */
    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    // ---- reflection ----
    /** A method of the target's class or its superclasses (made accessible), null when none. */
    public static Method findMethod(Object target, String name, Class<?>[] types) {
        if (target == null) {
            return null;
        }
        // A Class passed as the target is searched as that class itself, which is how invokeStatic
        // finds static methods; any other object is searched from its runtime class upward.
        Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
        for (; c != null; c = c.getSuperclass()) {
            // getDeclaredMethod sees private methods but not inherited ones, so the loop climbs
            // one superclass per miss and returns the nearest declaration, letting a subclass
            // override win. A RuntimeException, such as a refusal from setAccessible, counts as a
            // miss and moves on to the superclass.
            try {
                Method m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException | RuntimeException ignored) {
            }
        }
        return null;
    }

    /**
     * Same as findMethod under another name.
     */
    public static Method getMethod(Object target, String name, Class<?>[] types) {
        return findMethod(target, name, types);
    }

    /** Calls a method; def when it is missing or fails. */
    public static Object invoke(Object target, Method method, Object[] args, Object def) {
        // A method that findMethod could not find arrives here as null, so callers can chain the
        // lookup straight into this call.
        if (method == null) {
            return def;
        }
        try {
            // For a static method the target is ignored. An exception thrown inside the method
            // arrives wrapped in InvocationTargetException, a ReflectiveOperationException, so it
            // too yields def; a void method returns null, not def.
            return method.invoke(target, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return def;
        }
    }

    /**
     * Looks the method up on every call without caching, so each call walks the class chain again.
     */
    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args, Object def) {
        return invoke(target, findMethod(target, name, types), args, def);
    }

    /**
     * Overload for a method already found; it behaves exactly like invoke.
     */
    public static Object invokeMethod(Object target, Method method, Object[] args, Object def) {
        return invoke(target, method, args, def);
    }

    /** Puts wrapper in place of the text view's layout (TextView's mLayout), so the view draws through it. */
    public static void setLayoutWrapper(TextView view, Layout wrapper) {
        // Replaces the text view's own layout reference in place. A view whose class chain has no
        // mLayout is left untouched, and a failed write only logs a warning.
        Field f = findField(view, "mLayout");
        try {
            if (f != null) {
                f.set(view, wrapper);
            }
        } catch (IllegalAccessException | RuntimeException e) {
            Log.w(TAG, "setLayoutWrapper: " + e);
        }
    }

    public static Object invokeStatic(String className, String name, Class<?>[] types, Object[] args) {
        try {
            // Class.forName loads and initialises the named class. Null comes back when the class
            // is missing, the method is missing, the call fails, or the method returns nothing.
            Class<?> c = Class.forName(className);
            return invoke(null, findMethod(c, name, types), args, null);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Same as invokeStatic under another name.
     */
    public static Object invokeStaticMethod(String className, String name, Class<?>[] types, Object[] args) {
        return invokeStatic(className, name, types, args);
    }

    /** A field of the target's class or its superclasses (made accessible), null when none. */
    public static Field findField(Object target, String name) {
        if (target == null) {
            return null;
        }
        // The loop climbs from the runtime class through each superclass, so private fields
        // declared by a parent, such as TextView's, are found.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException | RuntimeException ignored) {
            }
        }
        return null;
    }

    public static Object getFieldValue(Object target, String name) {
        Field f = findField(target, name);
        try {
            // Null means either that there is no such field or that the field holds null; callers
            // cannot tell the two apart.
            return f == null ? null : f.get(target);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    /** The class a name gives, null when it can't be loaded. */
    public static Type resolveType(String className) {
        // A null or empty name gives null before any loading. LinkageError covers a class that is
        // found but fails to link or initialise.
        if (className == null || className.isEmpty()) {
            return null;
        }
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    // ---- which ROM ----
    private static String prop(String key) {
        try {
            // SystemProperties is a hidden platform class. Any Throwable from it, including the
            // call being refused, reads as an empty value, so every check below treats failure as
            // an absent property.
            return SystemProperties.get(key, "");
        } catch (Throwable t) {
            return "";
        }
    }

    private static float osVersion() {
        try {
            String v = prop("ro.vivo.os.version");
            // An empty or unparsable version reads as 0, which fails every version test. For
            // example "7.0" gives 7.0 and "7.x" gives 0.
            return v.isEmpty() ? 0f : Float.parseFloat(v);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** Whether the device runs the maker's overseas OS ("vos"). */
    public static boolean isVos() {
        // The comparison ignores case, so "VOS" also matches.
        return "vos".equalsIgnoreCase(prop("ro.vivo.os.name"));
    }

    /**
     * isVOS, isVosSystem and isVosDevice are all the isVos check under other names.
     */
    public static boolean isVOS() {
        return isVos();
    }

    public static boolean isVosSystem() {
        return isVos();
    }

    public static boolean isVosDevice() {
        return isVos();
    }

    /** Whether the device runs the overseas OS at version 7 or later. */
    public static boolean isVos7() {
        // Both parts must hold. A "vos" name with version "6.5" gives false, and so does version 7
        // under any other name.
        return isVos() && osVersion() >= 7.0f;
    }

    /**
     * Same as isVos7 under another name.
     */
    public static boolean isVos7Version() {
        return isVos7();
    }

    /** The ROM's hover effects (pointer hover on pads): none without the maker's ROM. */
    public static boolean isHoverEnabled() {
        // Always false, so hover effects are never reported as on.
        return false;
    }

    /** Whether the device is sold overseas. */
    public static boolean isOverseas() {
        // Only the value "yes", in any case, counts; an absent property reads as empty and gives
        // false.
        return "yes".equalsIgnoreCase(prop("ro.vivo.product.overseas"));
    }

    public static boolean isOverseasDevice() {
        return isOverseas();
    }

    /** Whether the ROM numbers its versions anew (OS 6 and later, or the overseas OS). */
    public static boolean isNewOs() {
        // True for any "vos" name whatever its version, or for any ROM at version 6 or above. With
        // no properties at all the version reads 0 and the answer is false.
        return isVos() || osVersion() >= 6.0f;
    }

    /**
     * This and the following six methods are all isNewOs under other names.
     */
    public static boolean isNewRom() {
        return isNewOs();
    }

    public static boolean isNewRomVersion() {
        return isNewOs();
    }

    public static boolean isNewSystem() {
        return isNewOs();
    }

    public static boolean isNewVersion() {
        return isNewOs();
    }

    public static boolean isSeparateRomVersion() {
        return isNewOs();
    }

    public static boolean isSpecialRom() {
        return isNewOs();
    }

    public static boolean usesOsVersioning() {
        return isNewOs();
    }

    public static boolean isOs6OrAbove() {
        // Applies only the version test of isNewOs, without the "vos" name. A "vos" device at
        // version 5 is new by isNewOs but gives false here.
        return osVersion() >= 6.0f;
    }

    /** Whether the device runs an old ROM of the maker (one with a ROM version below 13). */
    public static boolean isLegacyRom() {
        String rom = prop("ro.vivo.rom.version");
        // The number is taken after the last underscore, or from the whole value when there is
        // none. "x_12.5" gives 12.5 and true; "x_13.0" gives false.
        int cut = rom.lastIndexOf('_');
        try {
            // The empty test runs first, so a missing property gives false without parsing. Any
            // other unparsable text also gives false through the catch.
            return !rom.isEmpty() && Float.parseFloat(cut >= 0 ? rom.substring(cut + 1) : rom) < 13.0f;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Whether the screen is a large one (600dp or more on its short side). */
    public static boolean isLargeScreen() {
        // Reads the system-wide configuration, not that of any one window, in density-independent
        // pixels. A 411dp-wide phone gives false and a 600dp tablet gives true.
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    // ---- ROM features (none on stock Android) ----
    public static boolean isBoldFontSupported() {
        return false;
    }

    public static boolean isLowFontLevel() {
        return false;
    }

    public static boolean isTextTintEnabled() {
        return false;
    }

    public static boolean isSourceBlurRestricted() {
        return false;
    }

    public static boolean isCustomThemeActive() {
        return false;
    }

    public static boolean isThemeMode() {
        return false;
    }

    public static boolean isThemeEnabled() {
        return false;
    }

    public static boolean isAccessibilityEnabled() {
        return false;
    }

    /** Whether the system colour can be read (the system colour mode is on). */
    public static boolean isSupported() {
        // isSupported and isAvailable ask the same question of SystemTheme and differ only in
        // name.
        return com.torviria.core.utils.SystemTheme.isSystemColorMode();
    }

    public static boolean isAvailable() {
        return com.torviria.core.utils.SystemTheme.isSystemColorMode();
    }

    // ---- view hooks: the ROM's night mode of a view ----
    /** Sets a view's night mode where the ROM's views have one (0 follows the system). */
    public static void setNightMode(int mode, View view) {
        // Looks up setNightMode(int) on the view's class chain on every call. Where the view has
        // no such method or the call throws, nothing happens and no error reaches the caller; any
        // return value is discarded.
        invokeMethod(view, "setNightMode", new Class<?>[]{int.class}, new Object[]{mode}, null);
    }

    /**
     * This and the next ten methods all pass their mode and view straight to setNightMode.
     */
    public static void applyNightMode(int mode, View view) {
        setNightMode(mode, view);
    }

    public static void applyTheme(int mode, View view) {
        setNightMode(mode, view);
    }

    public static void applyFlags(int mode, View view) {
        setNightMode(mode, view);
    }

    public static void applyViewFlag(int mode, View view) {
        setNightMode(mode, view);
    }

    public static void applyViewMode(int mode, View view) {
        setNightMode(mode, view);
    }

    public static void applyWindowFlag(int mode, View view) {
        setNightMode(mode, view);
    }

    public static void markView(int mode, View view) {
        setNightMode(mode, view);
    }

    public static void registerView(int mode, View view) {
        setNightMode(mode, view);
    }

    public static void setViewFlag(int mode, View view) {
        setNightMode(mode, view);
    }

    public static void setViewMode(int mode, View view) {
        setNightMode(mode, view);
    }

    public static void setViewState(int mode, View view) {
        setNightMode(mode, view);
    }

    /** Sets a button's style where the ROM's buttons have one (stock buttons have none). */
    public static void applyButtonStyle(int style, View button) {
    }

    // ---- canvas hooks: the ROM renderer's night-mode canvas (a stock canvas needs nothing) ----
    private static void canvasNightMode(Canvas canvas) {
    }

    /**
     * Every canvas hook below calls canvasNightMode, whose body is empty, so each one returns
     * without touching the canvas.
     */
    public static void prepareCanvas(Canvas canvas) {
        canvasNightMode(canvas);
    }

    public static void recordCanvas(Canvas canvas) {
        canvasNightMode(canvas);
    }

    public static void clipCanvas(Canvas canvas) {
        canvasNightMode(canvas);
    }

    public static void drawOverlay(Canvas canvas) {
        canvasNightMode(canvas);
    }

    public static void onDispatchDraw(Canvas canvas) {
        canvasNightMode(canvas);
    }

    public static void applyNightModeCanvas(Canvas canvas) {
        canvasNightMode(canvas);
    }
}
