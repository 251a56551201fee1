/*
 * A vertical LinearLayout used as a dialog's frame. It chooses a corner radius from four dimension
 * resources by the system fillet level, capped by maxFilletLevel, and keeps it in a for the
 * outline. It also limits its measured height to the display height. On configuration changes it
 * looks up the hosting Activity and tells the callback when multi-window mode turns on or off. The
 * other setters only store flags, and setFullScreenStyle also requests a layout.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torviria.core.utils.SystemTheme;

import dialog.DialogHolderBase;

/**
 * The rounded frame (parent panel) of a VDialog: its corner radius follows the system corner
 * (fillet) level up to the level the dialog allows, and its height stays within the screen.
 */
public class VCustomRoundRectLayout extends LinearLayout {
    /**
     * Indexed by levels 0-3. The array's length bounds both maxFilletLevel and the clamp in
     * updateCornerRadius.
     */
    private static final int[] CORNER_RADII = {
            R.dimen.torviria_dialog_corner_radius_level_1_rom14_0,
            R.dimen.torviria_dialog_corner_radius_level_2_rom14_0,
            R.dimen.torviria_dialog_corner_radius_level_3_rom14_0,
            R.dimen.torviria_dialog_corner_radius_level_4_rom14_0,
    };

    /** Corner radius in pixels (the frame's outline reads it). */
    public float a;
    /** The frame's background drawable, put back when background blur fails. */
    public int j = R.drawable.torviria_dialog_background_rom13_5;

    /**
     * Defaults to the highest level, 3, so the system level decides unless it is capped.
     */
    private int maxFilletLevel = CORNER_RADII.length - 1;
    private boolean hasInputView;
    private boolean fullScreenStyle;
    private boolean blurEnable;
    private Object filletChangeListener;
    private DialogHolderBase splitChangedCallback;
    /**
     * The last multi-window state seen. It starts false, so the first callback comes when the
     * window enters split.
     */
    private boolean inSplit;

    public VCustomRoundRectLayout(Context context) {
        this(context, null);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A background from XML is kept. Only a missing one gets j's drawable.
        if (getBackground() == null) {
            setBackgroundResource(j);
        }
        // Also runs here so that a is set before the first layout.
        updateCornerRadius();
    }

    /** Layout pass of the window: the outline is taken again from the current size and radius. */
    public static void a(VCustomRoundRectLayout layout) {
        // invalidateOutline makes the outline provider run again with the current size and a.
        layout.invalidateOutline();
    }

    /** The highest system corner level the frame follows (0-3). */
    public void setMaxFilletLevel(int level) {
        // Clamped to 0..3, so 7 becomes 3 and -2 becomes 0.
        maxFilletLevel = Math.max(0, Math.min(CORNER_RADII.length - 1, level));
        updateCornerRadius();
    }

    private void updateCornerRadius() {
        // Reads the system theme first so that filletLevel is current.
        SystemTheme.readSystemTheme();
        // Takes the lower of the two levels, never below 0. For example, system level 3 with a
        // maximum of 1 picks CORNER_RADII[1].
        int level = Math.max(0, Math.min(maxFilletLevel, SystemTheme.filletLevel));
        a = getResources().getDimension(CORNER_RADII[level]);
        invalidateOutline();
    }

    /** Whether the dialog holds a text input (the frame then makes room for the keyboard). */
    public void setHasInputView(boolean hasInputView) {
        this.hasInputView = hasInputView;
    }

    /**
     * Listener for changes of the system corner level. On stock Android the level never changes
     * while a dialog shows, so it is kept and not told.
     */
    public void setOnFilletChangeListener(Object listener) {
        filletChangeListener = listener;
    }

    public void setFullScreenStyle(boolean fullScreenStyle) {
        // Only a real change requests a layout, so calls that repeat the same value cost nothing.
        if (this.fullScreenStyle != fullScreenStyle) {
            this.fullScreenStyle = fullScreenStyle;
            requestLayout();
        }
    }

    /** The dialog told when the window enters or leaves split screen. */
    public void setSplitChangedCallback(DialogHolderBase callback) {
        splitChangedCallback = callback;
    }

    @Override
    protected void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Context context = getContext();
        // Unwraps ContextWrappers until it reaches an Activity or a context that is not a wrapper,
        // so a themed wrapper around an Activity still finds it.
        while (context instanceof android.content.ContextWrapper && !(context instanceof android.app.Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        // When no Activity is found, the window counts as not split.
        boolean split = context instanceof android.app.Activity && ((android.app.Activity) context).isInMultiWindowMode();
        // The callback fires only when the state flips, not on every configuration change.
        if (split != inSplit) {
            inSplit = split;
            if (splitChangedCallback != null) {
                splitChangedCallback.onSplitChanged(split);
            }
        }
    }

    /** Background blur of the frame (the ROM's; without it the plain background stays). */
    public void setBlurEnable(boolean blurEnable) {
        this.blurEnable = blurEnable;
    }

    /** The tallest the frame may be: the screen's height. */
    public int getMaxHeight() {
        // Computed on each call, so after a rotation the new height applies.
        return getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = getMaxHeight();
        // An unbounded spec, or one larger than the screen, becomes AT_MOST the screen height; for
        // example, EXACTLY 3000 on a 2400 px screen becomes AT_MOST 2400. Smaller specs keep their
        // mode.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightMeasureSpec) > max) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
