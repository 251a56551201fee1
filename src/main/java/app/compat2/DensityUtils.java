/*
 * Gathers static helpers used across the chat kit: logging wrappers over android.util.Log,
 * dp/sp/px conversions, theme colour and tint helpers, layout-direction and device-setting checks,
 * reflective reads of hidden system APIs, and masking of emails and phone numbers. No method
 * depends on another method having been called first. The public context and session fields must
 * be set before callers read them, and the class itself never reads them. Conversions that take no
 * Context use the system display metrics. A single lazily created executor is the only private
 * state.
 */
package app.compat2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.WindowCompat;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Static helpers the minified build merged into one class: log lines, dp/px conversions, layout
 * direction and a few device checks, with the shared application context and chat session id.
 */
public final class DensityUtils {

    /** Application context, set once by the chat kit on start. */
    public static Context appContext;
    /** Same context under the name the Kotlin callers read. */
    public static Context mContext;
    /** Id of the chat session that is open, sent with uploads. */
    public static String sessionId;
    /** Session id of the answer that is being shown. */
    public static String currentSid;

    /**
     * Holds the single-thread executor once executor() first creates it; access goes through that
     * synchronized method.
     */
    private static ExecutorService executor;

    /**
     * Private so the class is used only through its static members.
     */
    private DensityUtils() {
    }

    // ---- logging ----

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log; every
        // wrapper below does the same.
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * hint and warn both log at warning level.
     */
    public static void hint(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void errorWithCause(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * Uses the fixed tag DensityUtils and the exception's toString as the message, with the stack
     * trace attached.
     */
    public static void error(Exception e) {
        Log.e("DensityUtils", String.valueOf(e), e);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logVerbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    // ---- dp / px ----

    private static float density() {
        // Reads the system-wide Resources, so the result follows the device display and not any
        // metrics a particular activity or context carries.
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel: at density 2.75, 3 dp is 8.25 px and becomes 8.
        return Math.round(dp * density());
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * density());
    }

    public static int dpToPx(float dp, Context context) {
        // Uses the context's own metrics, which can differ from the system's when the context
        // carries its own configuration.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int dpToPx(int dp, Context context) {
        return dpToPx((float) dp, context);
    }

    public static int dpToPxWithContext(float dp, Context context) {
        return dpToPx(dp, context);
    }

    public static float dpToPxF(float dp, Context context) {
        // Returns the unrounded value: at density 2.75, 3 dp gives 8.25.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * dp, dp2Px, dp2px, toPx and w below all delegate to the system-density dpToPx.
     */
    public static int dp(int dp) {
        return dpToPx(dp);
    }

    public static int dp2Px(int dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(int dp) {
        return dpToPx(dp);
    }

    public static int toPx(float dp) {
        return dpToPx(dp);
    }

    public static int toPx(int dp) {
        return dpToPx(dp);
    }

    public static int w(int dp) {
        return dpToPx(dp);
    }

    public static int round(float value) {
        return Math.round(value);
    }

    /** Pixels to scaled pixels (sp) at the context's density and font scale. */
    /** A text size in sp as pixels for the given context. */
    public static float convertTextSize(float sp, Context context) {
        // Applies both density and the user's font scale: at scaledDensity 3.3, 14 sp is 46.2 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static float pxToSp(float px, Context context) {
        // Inverse of convertTextSize: 46.2 px at scaledDensity 3.3 gives 14 sp.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int px2dp(float px) {
        // Rounds to the nearest dp: 100 px at density 2.75 is 36.36 and gives 36.
        return Math.round(px / density());
    }

    public static int px2dp(int px) {
        return px2dp((float) px);
    }

    public static int pxToDp(int px) {
        return px2dp((float) px);
    }

    public static String pxToDpString(int px) {
        // Builds a label such as "110px(40dp)" at density 2.75.
        return px + "px(" + px2dp((float) px) + "dp)";
    }

    public static String formatDp(int px) {
        return pxToDpString(px);
    }

    /** Width over height, or 0 when the height is 0. */
    public static float sizeRatio(float width, float height) {
        // Only an exact zero is guarded; a negative height gives a negative ratio.
        return height == 0f ? 0f : width / height;
    }

    /** Start and end points (x0, y0, x1, y1) of a diagonal gradient across a width x height box. */
    public static float[] getBorderPoints(float width, float height) {
        // The points always run from the top-left corner (0, 0) to the bottom-right (width,
        // height), whatever the layout direction.
        return new float[]{0f, 0f, width, height};
    }

    /** Makes an activity's density follow the system's current display density. */
    public static void adjustDensity(android.app.Activity activity) {
        // Copies density, scaledDensity and densityDpi into the activity's own DisplayMetrics
        // object in place; other fields such as widthPixels keep their values.
        Resources system = Resources.getSystem();
        Resources res = activity.getResources();
        res.getDisplayMetrics().density = system.getDisplayMetrics().density;
        res.getDisplayMetrics().scaledDensity = system.getDisplayMetrics().scaledDensity;
        res.getDisplayMetrics().densityDpi = system.getDisplayMetrics().densityDpi;
    }

    // ---- colours and drawables ----

    /** The colour of the theme attribute attr of view's context. */
    public static int resolveColor(int attr, View view) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed. If the result still names a colour
        // resource, that colour is loaded; otherwise data holds the literal colour.
        if (view.getContext().getTheme().resolveAttribute(attr, value, true)) {
            return value.resourceId != 0 ? view.getContext().getColor(value.resourceId) : value.data;
        }
        // An attribute missing from the theme yields transparent (0) instead of throwing.
        return Color.TRANSPARENT;
    }

    /** overlay drawn at alpha (0..1) over background. */
    public static int compositeColor(float alpha, int background, int overlay) {
        // Scales the overlay's own alpha: an overlay with alpha 200 at alpha 0.5 becomes alpha 100
        // before blending.
        int a = Math.round(Color.alpha(overlay) * alpha);
        // compositeColors lays the scaled overlay over the background and returns the blended
        // colour.
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlay, a), background);
    }

    public static void setTint(Drawable drawable, int color) {
        DrawableCompat.setTint(drawable, color);
    }

    public static void setTintList(Drawable drawable, android.content.res.ColorStateList tint) {
        DrawableCompat.setTintList(drawable, tint);
    }

    public static int convert(int resId) {
        return resId;
    }

    // ---- checks ----

    public static <T> T checkNotNull(T value, String message) {
        // Throws with the caller's message; returning the value lets the check sit inline in an
        // assignment.
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static boolean isRtl() {
        // Follows the default locale, not a context's configuration, so it can differ from
        // isRtl(Context) when an app overrides its locale.
        return isRtlLanguage();
    }

    public static boolean isRtl(Context context) {
        // Reads the resolved layout direction of the context's configuration.
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtlLanguage() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isNightMode() {
        // Masks out the night bits of the system uiMode; reading system Resources means an
        // app-level night override does not change the result.
        return (Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isHighTextContrastEnabled(Context context) {
        // A missing setting reads as 0, so only an explicit 1 counts as enabled.
        return Settings.Secure.getInt(context.getContentResolver(), "high_text_contrast_enabled", 0) == 1;
    }

    /** The maker's ROM 15 or later: these phones report it in a system property that others lack. */
    public static boolean isRom15() {
        return romVersion() >= 15f;
    }

    public static boolean isBlurSupported() {
        // Needs both API 31 (S) or later and a ROM version of at least 14.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && romVersion() >= 14f;
    }

    public static boolean isMaterialSupported() {
        return romVersion() >= 14f;
    }

    private static float romVersion() {
        try {
            // SystemProperties is a hidden platform class reached by reflection. The second
            // argument to get is the default returned when the property is absent.
            Class<?> c = Class.forName("android.os.SystemProperties");
            String v = (String) c.getMethod("get", String.class, String.class).invoke(null, "ro.vivo.os.version", "");
            // An absent property gives the empty default and so 0. Any failure, including
            // parseFloat throwing on a non-numeric value, also yields 0, so devices without the
            // property fail every version check.
            return TextUtils.isEmpty(v) ? 0f : Float.parseFloat(v);
        } catch (Exception | LinkageError e) {
            return 0f;
        }
    }

    public static Rect getAppBounds(Configuration configuration) {
        // windowConfiguration is a hidden field on API 28 (P) and later. Below that level, or when
        // reflection fails, callers get null and must handle it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Object windowConfiguration = Configuration.class.getField("windowConfiguration").get(configuration);
                return (Rect) windowConfiguration.getClass().getMethod("getAppBounds").invoke(windowConfiguration);
            } catch (Exception | LinkageError e) {
                return null;
            }
        }
        return null;
    }

    /** Light (dark-icon) or dark (light-icon) status bar for the window. */
    public static void setLightStatusBar(Window window, boolean light) {
        // WindowCompat wraps the platform insets controller so one call works across API levels;
        // light true means dark status-bar icons.
        androidx.core.view.WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(window, window.getDecorView());
        if (controller != null) {
            controller.setAppearanceLightStatusBars(light);
        }
    }

    /** The system's high-contrast text setting, under the names the search widgets call. */
    public static boolean isHighTextEnabled(Context context) {
        return isHighTextContrastEnabled(context);
    }

    /** The layout is mirrored (right to left): the search view flips its animations by it. */
    public static boolean isAdaptiveDensity(Context context) {
        // Same result as isRtl(context).
        return isRtl(context);
    }

    public static boolean isDensityLimited(Context context) {
        // Same result as isHighTextContrastEnabled.
        return isHighTextContrastEnabled(context);
    }

    public static void setWindowFitsSystemWindows(Window window, boolean fits) {
        // Passing false lets content draw behind the system bars, so the layout must apply insets
        // itself.
        WindowCompat.setDecorFitsSystemWindows(window, fits);
    }

    // ---- account SDK ----

    /** Reports are on unless the account app has turned them off. */
    public static boolean isReportEnabled() {
        // Always returns true in this code.
        return true;
    }

    /** The user allows usage reports (the system's improvement-plan switch). */
    public static boolean isReportAllowed(Context context) {
        // A missing setting reads as 0, so reports are allowed only when it is exactly 1.
        return Settings.System.getInt(context.getContentResolver(), "user_experience_improve_plan", 0) == 1;
    }

    public static boolean isPrefetchEnabled() {
        return true;
    }

    /** Prefetching the account is blocked while the phone is in power-saving mode. */
    public static boolean isPrefetchBlocked(Context context) {
        android.os.PowerManager pm = (android.os.PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing power service is treated as not blocked.
        return pm != null && pm.isPowerSaveMode();
    }

    public static synchronized ExecutorService executor() {
        // Created lazily under the class lock, so concurrent first callers share one executor. Its
        // single thread runs tasks one at a time in submission order.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    /** Shows the first and last characters of the name part: "ab***z@mail.com". */
    public static String maskEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return email;
        }
        int at = email.indexOf('@');
        // A string with no '@', or with '@' first, has no name part. It is masked by maskPhone's
        // digit rule instead.
        if (at <= 0) {
            return maskPhone(email);
        }
        String name = email.substring(0, at);
        String head = name.length() > 2 ? name.substring(0, 2) : name.substring(0, 1);
        return head + "***" + email.substring(at);
    }

    /** Keeps the first three and last four digits: "138****5678". */
    public static String maskPhone(String phone) {
        // Strings shorter than eight characters are returned unmasked, as are null and empty ones.
        if (TextUtils.isEmpty(phone) || phone.length() < 8) {
            return phone;
        }
        // The middle becomes exactly four stars whatever its length: "+8613812345678" becomes
        // "+86****5678".
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
