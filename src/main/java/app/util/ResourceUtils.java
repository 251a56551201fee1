/*
 * Static accessors for application resources, all read through the application instance: colors,
 * drawables, strings, string arrays and layout direction. getFollowOSColor prefers the system
 * primary color while system color mode is on and otherwise falls back to the app's color
 * resource. buildClickableSpannable fills a format template with the link texts and marks each
 * text's first occurrence with a color, a style and its clickable span.
 */
package app.util;

import core.CommonAppCompanion;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import app.compat.StringLogHelper;
import app.text.StringUtils;
import app.ui.AppContext;

import com.vivo.framework.themeicon.ThemeIconManager;
import com.vivo.evmevik.common.CommonApplication;

import java.util.ArrayList;
import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.content.ContextCompat;
import kotlin.text.StringsKt;

public abstract class ResourceUtils {
    public static int getThemeColor(int colorId) {
        CommonAppCompanion companion = CommonApplication.Companion;

        companion.getClass();
        Application application = AppContext.getApplication2();

        return ContextCompat.getColor(application, colorId);
    }

    public static Drawable getDrawable(int drawableId) {
        CommonAppCompanion companion = CommonApplication.Companion;

        companion.getClass();
        // A null theme is passed, so theme attributes in the drawable are not resolved against any
        // theme.
        Drawable drawable = AppContext.getApplication2().getResources().getDrawable(drawableId, null);
        Intrinsics.checkNotNullExpressionValue(drawable, "getDrawable(...)");
        return drawable;
    }

    public static int getFollowOSColor(int colorId) {
        try {
            boolean isEnableSystemColorMode;
            try {
                // If either call is missing on the running system, system color mode is treated as
                // off and the resource color is used.
                isEnableSystemColorMode = com.torviria.core.utils.SystemTheme.followColorByDefault && com.torviria.core.utils.SystemTheme.isSystemColorMode();
            } catch (NoSuchMethodError e) {
                VisionLog.error("ResourceUtils", "isEnableSystemColorMode error: " + e.getMessage());
                isEnableSystemColorMode = false;
            }

            if (isEnableSystemColorMode) {
                return ThemeIconManager.getInstance().getSystemPrimaryColor();
            }
        } catch (NoSuchMethodError e) {
            VisionLog.error("ResourceUtils", "getFollowOSColor error: " + e.getMessage());
        }

        CommonAppCompanion companion = CommonApplication.Companion;

        companion.getClass();

        // Reached whenever system color mode is off or a system call is missing.
        return ContextCompat.getColor(AppContext.getApplication2(), colorId);
    }

    public static SpannableString buildClickableSpannable(String format, int color, TextClickablePair... textViewClickablePair) {
        Intrinsics.checkNotNullParameter(textViewClickablePair, "textViewClickablePair");
        ArrayList stringList = new ArrayList();

        // Each text is added twice, so pairs A and B give the format arguments A, A, B, B.
        // Arguments beyond the template's placeholders are ignored by String.format.
        for (TextClickablePair tvPair : textViewClickablePair) {
            stringList.add(tvPair.text);
            stringList.add(tvPair.text);
        }
        String format2 = String.format(format, Arrays.copyOf((String[])stringList.toArray(new String[0]), stringList.size()));
        int startIndex = 0;
        int endIndex = format2.length();
        SpannableString spanStr = new SpannableString(format2);

        for (TextClickablePair tvPair2 : textViewClickablePair) {
            String vpair = tvPair2.text;
            // Only the first occurrence is found, so two pairs with the same text mark the same
            // range. If a text is absent, the previous pair's range is reused. For the first pair,
            // that range is the whole string, from 0 to its length.
            if (StringsKt.contains(format2, vpair, false)) {
                startIndex = StringsKt.indexOf(format2, vpair, 0, false);
                endIndex = vpair.length() + startIndex;
            }

            // Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE. The style passed below is 0, which is
            // Typeface.NORMAL.
            spanStr.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, 17);
            spanStr.setSpan(new StyleSpan(0), startIndex, endIndex, 17);
            spanStr.setSpan(tvPair2.span, startIndex, endIndex, 17);
        }
        return spanStr;
    }

    public static String getString(int stringId) {
        CommonAppCompanion companion = CommonApplication.Companion;

        // Loaded through a helper with the application companion. The label given is the one used
        // if the result is null.
        return StringLogHelper.loadStringResource(companion, stringId, "getString(...)");
    }

    /** The same string under the name the dialog code calls. */
    public static String getString2(int stringId) {
        return getString(stringId);
    }

    public static String[] getStringArray(int arrayId) {
        CommonAppCompanion companion = CommonApplication.Companion;
        return StringUtils.getStringArrayResource(companion, arrayId, "getStringArray(...)");
    }

    public static boolean isLayoutRtl() {
        // Same result as isRtl.
        return isRtl();
    }

    public static boolean isRtl() {
        CommonAppCompanion companion = CommonApplication.Companion;

        companion.getClass();
        // Layout direction 1 is View.LAYOUT_DIRECTION_RTL, read from the application's current
        // configuration.
        return AppContext.getApplication2().getResources().getConfiguration().getLayoutDirection() == 1;
    }
}
