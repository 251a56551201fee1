/*
 * Extends ProgressBar with two colour sets held in public fields: one for the indeterminate
 * animation and one for the determinate bar, each with day and night values. k fills every field
 * from the theme accent and applies them. s and q choose the day or night values, push them as
 * tint lists, and run again on configuration changes. The static g and f overwrite the fields from
 * a system colour and then apply them. The animation methods start or stop the indeterminate
 * drawable when it is Animatable, and keep a stop flag in d0.
 */
package com.torviria.widget.components.progress;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ProgressBar;

import com.torviria.core.utils.SystemTheme;
import com.torviria.core.utils.ViewHelper;

/**
 * The library's progress bar: a spinning (indeterminate) or filling (determinate) bar in the
 * library's colours. Its colours are fields the callers set, then apply: {@link #s()} the
 * indeterminate ones, {@link #q()} the determinate ones.
 */
public class VProgressBar extends ProgressBar {
    /** Indeterminate colours: day and night head, day and night track. */
    public int w;
    public int A_3;
    public int u;
    public int L;
    /** Determinate colours: progress, its night colour (-1: the same), track. */
    public int P;
    public int Q = -1;
    public int R_3;
    /** Whether the bar is indeterminate (see {@link #o()}). */
    public boolean t;
    /** The indeterminate drawable. */
    public Drawable o;
    /** Whether the indeterminate animation is to stop. */
    public boolean d0;
    /**
     * Off by default, so isNight() stays false and only the day values are applied until
     * setAdaptNightMode(true) and another s() or q().
     */
    private boolean adaptNightMode;
    private boolean followSystemColor;
    private CharSequence accessibilityStatus;
    private int indicatorType;

    public VProgressBar(Context context) {
        this(context, null);
    }

    public VProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public VProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the superclass has read its attributes, so isIndeterminate and the drawable
        // reflect the XML.
        k(context, 0);
    }

    /** Sets the library's default colours for a context and indicator type (0: circle). */
    public void k(Context context, int type) {
        indicatorType = type;
        int accent = SystemTheme.getAccentColor(context);
        w = accent;
        A_3 = accent;
        // Tracks are the accent at 0.1 alpha by day and 0.2 alpha by night.
        u = ViewHelper.withAlpha(0.1f, accent);
        L = ViewHelper.withAlpha(0.2f, accent);
        P = accent;
        R_3 = ViewHelper.withAlpha(0.1f, accent);
        t = isIndeterminate();
        o = getIndeterminateDrawable();
        // Applies both sets. Each sets the progress background tint, so q's track colour R_3 is
        // the one that remains.
        s();
        q();
    }

    public int getIndicatorType() {
        return indicatorType;
    }

    private boolean isNight() {
        return adaptNightMode && (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Applies the indeterminate colours. */
    public void s() {
        // A zero night value counts as unset and falls back to the day colour. For example, A_3 =
        // 0 at night uses w.
        int head = isNight() && A_3 != 0 ? A_3 : w;
        int track = isNight() && L != 0 ? L : u;
        setIndeterminateTintList(ColorStateList.valueOf(head));
        setProgressBackgroundTintList(ColorStateList.valueOf(track));
    }

    /** Applies the determinate colours. */
    public void q() {
        // Unlike the indeterminate set, Q's unset value is -1, not 0.
        int progress = isNight() && Q != -1 ? Q : P;
        setProgressTintList(ColorStateList.valueOf(progress));
        // The determinate track has no night value, so R_3 applies both by day and by night.
        setProgressBackgroundTintList(ColorStateList.valueOf(R_3));
    }

    /** Applies {@link #t} (indeterminate or not). */
    public void o() {
        setIndeterminate(t);
    }

    /** Restarts the indeterminate animation. */
    public void p() {
        // Stopping before starting makes the animation begin again from its start. d0 is cleared
        // so the bar counts as running.
        d0 = false;
        Drawable d = getIndeterminateDrawable();
        if (d instanceof Animatable) {
            ((Animatable) d).stop();
            ((Animatable) d).start();
        }
    }

    /** Starts the indeterminate animation. */
    public void l() {
        d0 = false;
        Drawable d = getIndeterminateDrawable();
        if (d instanceof Animatable) {
            ((Animatable) d).start();
        }
    }

    /** Called when the animation has stopped. */
    public void m() {
        d0 = false;
    }

    /** Stops the repeating animation. */
    public void r() {
        // Set before stopping. l, p and m are the calls that clear it again.
        d0 = true;
        Drawable d = getIndeterminateDrawable();
        if (d instanceof Animatable) {
            ((Animatable) d).stop();
        }
    }

    public void setAdaptNightMode(boolean adapt) {
        adaptNightMode = adapt;
    }

    public void setFollowSystemColor(boolean follow) {
        followSystemColor = follow;
    }

    /** The text a screen reader gives for the bar's state (in place of a percentage). */
    public void setAccessibilityCustomStatus(CharSequence status) {
        accessibilityStatus = status;
    }

    @Override
    public void setIndeterminate(boolean indeterminate) {
        super.setIndeterminate(indeterminate);
        // Keeps t matched to the bar's real mode whoever changes it, so o() applies the last mode.
        t = indeterminate;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        if (accessibilityStatus != null) {
            // Replaces the state text the platform would give. A null status keeps the default.
            info.setStateDescription(accessibilityStatus);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A switch between day and night arrives here, so both colour sets are chosen and applied
        // again.
        s();
        q();
    }

    /**
     * Takes the system palette (ROM 14 and later): the accent is index 2 by day and its night
     * mapping at night; the tracks are the accent at alpha 0.1 (day) and 0.2 (night).
     */
    public static void g(VProgressBar bar, int[] systemColor, boolean night) {
        // Only palette index 2 is read, so the array needs at least three entries. Night calls set
        // only the night fields and day calls only the day fields, so one call for each mode fills
        // both.
        int accent = night ? SystemTheme.nightColor(systemColor[2]) : systemColor[2];
        if (night) {
            bar.A_3 = accent;
            bar.L = ViewHelper.withAlpha(0.2f, accent);
            bar.Q = accent;
        } else {
            bar.w = accent;
            bar.u = ViewHelper.withAlpha(0.1f, accent);
            bar.P = accent;
            bar.R_3 = ViewHelper.withAlpha(0.1f, accent);
        }
        bar.s();
        bar.q();
    }

    /** Older ROMs give one system colour (SystemTheme.mainColor after SystemTheme.readSystemTheme(); -1: none, the bar keeps its own). */
    public static void f(VProgressBar bar, float percent) {
        // Refreshes SystemTheme's static fields before mainColor is read. Only the day fields
        // change.
        SystemTheme.readSystemTheme();
        int color = SystemTheme.mainColor;
        if (color == -1) {
            return;
        }
        bar.w = color;
        bar.u = ViewHelper.withAlpha(0.1f, color);
        bar.P = color;
        bar.R_3 = ViewHelper.withAlpha(0.1f, color);
        bar.s();
        bar.q();
    }
}
