/*
 * Callback passed to SystemTheme.applySystemColor that tints a ThemedBackgroundView. The day,
 * night and older-system callbacks each pick a colour. With a drawable, the drawable becomes the
 * background and the colour becomes its tint. Without one, the colour fills the background
 * directly. Any exception while applying a colour falls back to the default colour resource.
 */
package app.dialog;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.ui.AppContext;

import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.framework.themeicon.ThemeIconManager;
import com.vivo.evmevik.common.CommonApplication;
import kotlin.jvm.internal.Intrinsics;

public final class SystemColorBackground implements VThemeIconUtils.ISystemColorRom14 {
    public final Drawable drawable;
    public final ThemedBackgroundView view;
    /**
     * Resource id read only by setViewDefaultColor. ThemedBackgroundView passes its mode field
     * here.
     */
    public final int defaultColorRes;

    public SystemColorBackground(final Drawable drawable, final ThemedBackgroundView view, //
            final int defaultColorRes) {
        this.drawable = drawable;
        this.view = view;
        this.defaultColorRes = defaultColorRes;
    }

    @Override
    public void setSystemColorByDayModeRom14(final int[] colors) {
        Intrinsics.checkNotNullParameter(colors, "colors");

        try {
            final Drawable d = drawable;
            final View v = view;
            if (d != null) {
                v.setBackground(d);
                // Day mode uses colors[2]. An array with fewer than three entries throws, which is
                // caught and falls back to the default colour.
                v.setBackgroundTintList(ColorStateList.valueOf(colors[2]));
            } else {
                v.setBackgroundColor(colors[2]);
            }
        } catch (Exception e) {
            // The fallback runs outside the try, so an exception from it, such as an invalid
            // resource id, propagates to the caller.
            setViewDefaultColor();
        }
    }

    @Override
    public void setSystemColorNightModeRom14(final int[] colors) {
        Intrinsics.checkNotNullParameter(colors, "colors");

        try {
            final Drawable d = drawable;
            final View v = view;
            if (d != null) {
                v.setBackground(d);
                // Night mode uses colors[1]. An array with fewer than two entries falls back to
                // the default colour in the same way.
                v.setBackgroundTintList(ColorStateList.valueOf(colors[1]));
            } else {
                v.setBackgroundColor(colors[1]);
            }
        } catch (Exception e) {
            setViewDefaultColor();
        }
    }

    @Override
    public void setSystemColorRom13AndLess(final float alphaProp) {
        try {
            // alphaProp is not applied; the colour is the system primary colour as it is.
            final int color = ThemeIconManager.getInstance().getSystemPrimaryColor();
            final View v = view;
            final Drawable d = drawable;
            if (d != null) {
                v.setBackground(d);
                v.setBackgroundTintList(ColorStateList.valueOf(color));
            } else {
                v.setBackgroundColor(color);
            }
        } catch (Exception e) {
            setViewDefaultColor();
        }
    }

    @Override
    public void setViewDefaultColor() {
        final Drawable drawable = this.drawable;
        final int defaultColorRes = this.defaultColorRes;
        final View view = this.view;
        if (drawable != null) {
            view.setBackground(drawable);
            CommonApplication.Companion.getClass();
            // With a drawable, the resource is read as a ColorStateList so the tint can vary by
            // view state. Without one, getColor reads a single colour from the same resource.
            final ColorStateList color = AppContext.getApplication2().getResources().getColorStateList(//
                    defaultColorRes, null);
            Intrinsics.checkNotNullExpressionValue(color, "getColorStateList(...)");
            view.setBackgroundTintList(color);
        } else {
            view.setBackgroundColor(AppContext.getApplication2().getResources().getColor(defaultColorRes, null));
        }
    }
}
