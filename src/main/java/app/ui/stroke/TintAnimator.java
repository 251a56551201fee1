/*
 * Tracks one attribute's resource ids for a VEditText and decides, through usesAttrColor, whether
 * the layout's value still applies. The static methods only write debug logs of these states under
 * one tag.
 */
package app.ui.stroke;

import android.content.Context;

import app.resources.ResUtils;

import com.torviria.core.utils.TorviRiaLog;

/**
 * One colour (or view id) attribute of a VEditText: the resource read from the layout, a value
 * set at runtime, and whether the caller set it so the theme no longer reapplies it.
 */
public final class TintAnimator {
    public final Context context;
    /**
     * Once true, usesAttrColor returns false even when attrResId is valid.
     */
    public boolean customized;
    public int attrResId = -1;
    public int runtimeResId = -1;

    public TintAnimator(Context context) {
        this.context = context;
    }

    /** The layout's resource is in use: valid and not replaced by the caller. */
    public boolean usesAttrColor() {
        // For example, a valid attrResId with customized false gives true, while attrResId -1
        // gives false in every case.
        return !customized && ResUtils.isValidResId(attrResId);
    }

    public static void logStates(StrokeBackground background, TintAnimator text, TintAnimator hint, TintAnimator highlight, TintAnimator cursor) {
        TorviRiaLog.d("VEditTextStyleHelper", "init: " + background + ", text=" + text + ", hint=" + hint
                + ", highlight=" + highlight + ", cursor=" + cursor);
    }

    /**
     * Only logs the background's state; it changes nothing.
     */
    public static void update(StrokeBackground background) {
        TorviRiaLog.d("VEditTextStyleHelper", "applyBackground: " + background);
    }

    @Override
    public String toString() {
        return "{attrResId=" + attrResId + ", runtimeResId=" + runtimeResId + ", customized=" + customized + '}';
    }
}
