/*
 * Static helpers for the widget library and the app. Every log method goes through one private
 * writer, which puts lines under a single fixed TAG and drops debug lines while TorviRiaLog.DEBUG
 * is off. The settings, system-property, display and network reads catch failures and return the
 * caller's default. The rest are stateless conversions and view adjustments; the public string
 * fields are the only shared state, and this class never reads or writes them.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.TextView;

import javax.net.ssl.SSLSession;

/**
 * Small static helpers shared by the widget library and the app: log lines by level, settings and
 * system-property reads, value casts, colour lists and text-size limits.
 */
public final class MiscUtils {
    /** Upload service settings read by the request interceptor; null until a caller sets them. */
    public static String a;
    public static String b;
    public static String c;
    public static String d;
    public static String e;
    public static String vaid;

    /**
     * All lines go out under this one tag; the caller's tag is kept as a prefix of the message.
     */
    private static final String TAG = "EvmeVik";

    private MiscUtils() {
    }

    // ---- logs ----
    private static void log(int level, String tag, String msg, Throwable t) {
        // Example: tag "List" and msg "bind" give the line "List: bind".
        String line = tag + ": " + msg;
        // Only debug lines are gated; info, warn and error lines are always written.
        if (level == Log.DEBUG && !TorviRiaLog.DEBUG) {
            return;
        }
        if (t != null) {
            // The stack trace follows on new lines, so a single println carries both the message
            // and the trace.
            line = line + '\n' + Log.getStackTraceString(t);
        }
        Log.println(level, TAG, line);
    }

    public static String logTag(String tag) {
        // Returns the tag unchanged; no prefix or length limit is applied.
        return tag;
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg, t);
    }

    // ---- settings and system ----
    /** An int from the global settings, or def when it is not set. */
    public static int getGlobalInt(Context context, int def, String key) {
        // The argument order differs from getGlobalFloat, with def before key. Any failure,
        // including a null context, yields def.
        try {
            return Settings.Global.getInt(context.getContentResolver(), key, def);
        } catch (Exception ex) {
            return def;
        }
    }

    /** A float from the global settings, or def when it is not set. */
    public static float getGlobalFloat(Context context, String key, float def) {
        try {
            return Settings.Global.getFloat(context.getContentResolver(), key, def);
        } catch (Exception ex) {
            return def;
        }
    }

    /** A system property, or def when it is not set. */
    public static String getSystemProperty(String key, String def) {
        // Throwable is caught rather than just Exception, so errors such as a missing hidden class
        // also return def.
        try {
            return SystemProperties.get(key, def);
        } catch (Throwable t) {
            return def;
        }
    }

    /** The display's refresh rate in Hz, 60 when it can't be read. */
    public static int getRefreshRate(Context context) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm == null ? null : wm.getDefaultDisplay();
            // A rate of 0 or below is treated as unreadable and falls through to 60.
            if (display != null && display.getRefreshRate() > 0) {
                // Rounded to the nearest integer: 59.94 gives 60 and 90.0 gives 90.
                return Math.round(display.getRefreshRate());
            }
        } catch (Exception ignored) {
        }
        return 60;
    }

    /** The id of a framework dimension (status_bar_height...), 0 when it has none. */
    public static int getSystemDimenId(String name) {
        // Looked up in the framework's resources, not the app's, so an app dimension of the same
        // name is never found.
        return Resources.getSystem().getIdentifier(name, "dimen", "android");
    }

    /** Whether the network is connected. */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // No active network gives false, and so does a network that is present but not yet
            // connected.
            return info != null && info.isConnected();
        } catch (Exception ex) {
            // Any exception during the check also gives false.
            return false;
        }
    }

    /** The protocol and cipher of a TLS session, "" without one. */
    public static String describeSession(SSLSession session) {
        if (session == null) {
            return "";
        }
        // Example result: "TLSv1.3/TLS_AES_128_GCM_SHA256".
        return session.getProtocol() + "/" + session.getCipherSuite();
    }

    // ---- values ----
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean textEquals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /** Whether all bits of mask are set in flags. */
    public static boolean hasFlags(int flags, int mask) {
        // Example: flags 0b0110 with mask 0b0100 gives true, and with mask 0b0011 gives false; a
        // mask of 0 always gives true.
        return (flags & mask) == mask;
    }

    /** The simple class name of an object, "null" for none. */
    public static String simpleName(Object obj) {
        // An anonymous class has an empty simple name, so it yields "".
        return obj == null ? "null" : obj.getClass().getSimpleName();
    }

    public static boolean toBoolean(Object value, boolean def) {
        // Only a Boolean instance counts; the string "true" or a number returns def.
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public static float toFloat(Object value, float def) {
        // Any Number is accepted, so Integer 3 gives 3.0f; anything else, including null, returns
        // def.
        return value instanceof Number ? ((Number) value).floatValue() : def;
    }

    public static int toInt(int def, Object value) {
        // Here def comes first. A Double 2.9 is truncated to 2, and a Long beyond the int range
        // wraps through intValue.
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public static ColorStateList colorList(int color) {
        return ColorStateList.valueOf(color);
    }

    /** Checks that a lambda takes the given number of arguments (Kotlin's arity check). */
    public static Object checkArity(int arity, Object block) {
        // Returns block itself; the Kotlin helper throws ClassCastException when block is non-null
        // and is not a function of that arity.
        return kotlin.jvm.internal.TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, arity);
    }

    /** Closes a cursor after a use block; a failure to close is added to the block's error. */
    public static void closeFinally(Cursor cursor, Throwable cause) {
        // A null cursor is a no-op, since a query may return null.
        if (cursor == null) {
            return;
        }
        if (cause == null) {
            // With no earlier error, a failure in close propagates to the caller.
            cursor.close();
            return;
        }
        try {
            cursor.close();
        } catch (Throwable t) {
            // With an earlier error, the close failure is attached to it rather than replacing it;
            // this method does not throw cause itself.
            cause.addSuppressed(t);
        }
    }

    // ---- views ----
    public static boolean isRtl(View view) {
        // A null view counts as left-to-right.
        return view != null && view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Lets a view draw outside its parents up to root (for its animations): clipping is turned
     * off on each parent between them.
     */
    public static void unclipUpTo(View view, ViewGroup content, View root) {
        // For a null view, parent is null, so only content is touched.
        ViewParent parent = view == null ? null : view.getParent();
        // The walk stops at the first parent that is not a ViewGroup. If root is not an ancestor,
        // every ViewGroup up to the top of the hierarchy is unclipped.
        while (parent instanceof ViewGroup) {
            ((ViewGroup) parent).setClipChildren(false);
            ((ViewGroup) parent).setClipToPadding(false);
            // root itself is unclipped before the loop stops.
            if (parent == root) {
                break;
            }
            parent = parent.getParent();
        }
        if (content != null) {
            // content only has clipChildren turned off; its padding clip is left as it is.
            content.setClipChildren(false);
        }
    }

    /** The colours a style gives for the attributes, null when the style sets none of them. */
    public static int[] styleColors(int styleResId, Context context, int[] attrs) {
        // A missing style, context or attribute array gives null, the same answer as a style that
        // sets none of the attributes.
        if (styleResId == 0 || context == null || attrs == null) {
            return null;
        }
        TypedArray a = context.obtainStyledAttributes(styleResId, attrs);
        try {
            // Indexes match attrs, and an attribute the style does not set stays 0. Example: three
            // attrs with only the second one set give {0, color, 0}.
            int[] colors = new int[attrs.length];
            boolean any = false;
            for (int i = 0; i < attrs.length; i++) {
                if (a.hasValue(i)) {
                    colors[i] = a.getColor(i, 0);
                    any = true;
                }
            }
            return any ? colors : null;
        } finally {
            // The typed array is recycled in finally, so it is released even if getColor throws.
            a.recycle();
        }
    }

    /** Caps a text view's text at the size that font scale 1.3 gives (the largest level kept). */
    public static void capFontScale(Context context, TextView view) {
        if (context == null || view == null) {
            return;
        }
        // Example: fontScale 1.5 and a 30px text size give 30 / 1.5 * 1.3 = 26px. The current size
        // is scaled, so a second call shrinks it again, to about 22.5px.
        float scale = context.getResources().getConfiguration().fontScale;
        // At a scale of 1.3 or below, the size is left alone.
        if (scale > MAX_FONT_SCALE) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize() / scale * MAX_FONT_SCALE);
        }
    }

    private static final float MAX_FONT_SCALE = 1.3f;

    /**
     * Fits a text view's one-line text into its width: the size starts at the limit's largest size
     * (sp) and steps down to its smallest until the text fits. A view that is not laid out yet
     * takes the largest size.
     */
    public static void fitTextSize(TextView view, TextSizeLimit limit) {
        if (view == null || limit == null) {
            return;
        }
        float size = limit.maxSize;
        // The largest size is set first so that it stays in force when the early return below is
        // taken.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        // The usable width leaves out the compound padding, which covers compound drawables as
        // well as plain padding.
        int width = view.getWidth() - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight();
        CharSequence text = view.getText();
        // Before layout the width is 0 or less. A step of 0 or less could never shrink the text.
        // In both cases the largest size is kept.
        if (width <= 0 || text == null || limit.step <= 0) {
            return;
        }
        // A copy of the view's paint is measured, so the view's own paint size does not change
        // during the search.
        android.text.TextPaint paint = new android.text.TextPaint(view.getPaint());
        // scaledDensity converts the sp size into the pixel size that measureText compares against
        // the width.
        float density = view.getResources().getDisplayMetrics().scaledDensity;
        // Worked example: max 16, min 12, step 2, and text that never fits. Sizes 16 and 14 are
        // measured and the size drops to 12. The loop then ends because 10 is below the minimum,
        // so 12 is set without being measured.
        while (size - limit.step >= limit.minSize) {
            paint.setTextSize(size * density);
            if (paint.measureText(text, 0, text.length()) <= width) {
                break;
            }
            size -= limit.step;
        }
        // When maxSize is below minSize the loop does not run, and Math.max keeps the minimum.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.max(size, limit.minSize));
    }
}
