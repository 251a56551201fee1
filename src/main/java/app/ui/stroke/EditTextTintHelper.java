/*
 * Gives a VEditText a rounded, stroked background and tints its stroke, fill and cursor. The
 * constructor sets up a StrokeBackground style with transparent colors and no hidden sides, plus
 * one TintAnimator for each tinted element. applyBackground turns that style into a
 * RoundRectDrawable wrapped in a RoundStrokeDrawable and installs it as the view's background.
 * applyTint then recolors the stroke, the fill and the cursor for a single step of a transition.
 */
package app.ui.stroke;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.RoundRectDrawable;
import com.torviria.core.utils.MiscUtils;
import com.torviria.core.utils.SystemTheme;
import com.torviria.core.utils.ViewHelper;

public final class EditTextTintHelper {
    /**
     * Cubic Bézier easing through control points (0.25, 0.1) and (0.25, 1.0), which starts fast
     * and eases out toward the end.
     */
    public static final PathInterpolator DEFAULT_INTERPOLATOR = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    public final Context context;
    public final VEditText editText;
    public final StrokeBackground style;
    public ValueAnimator animator = null;
    public final TintAnimator textColorState;
    public final TintAnimator hintColorState;
    public final TintAnimator highlightColorState;
    public final TintAnimator cursorColorState;
    public final TintAnimator focusViewState;

    public EditTextTintHelper(VEditText chatinputedittext) {
        this.editText = chatinputedittext;
        this.context = chatinputedittext.getContext();
        StrokeBackground strokeBackground = new StrokeBackground(chatinputedittext.getContext());
        strokeBackground.themeValue = SystemTheme.followFilletByDefault;
        strokeBackground.backgroundMode = 0;
        strokeBackground.strokeDashWidth = -1;
        strokeBackground.strokeDashGap = -1;
        // 0 means no side is hidden; applyBackground reads this value as a bitmask of sides whose
        // stroke is hidden.
        strokeBackground.hiddenSides = 0;
        strokeBackground.strokeColorRes = android.R.color.transparent;
        strokeBackground.fillColorRes = android.R.color.transparent;
        strokeBackground.disabledFillColorRes = android.R.color.transparent;
        strokeBackground.customStrokeColor = Integer.MIN_VALUE;
        strokeBackground.customFillColor = Integer.MIN_VALUE;
        strokeBackground.fitContentPadding = false;
        this.style = strokeBackground;
        this.textColorState = new TintAnimator(chatinputedittext.getContext());
        this.hintColorState = new TintAnimator(chatinputedittext.getContext());
        this.highlightColorState = new TintAnimator(chatinputedittext.getContext());
        this.cursorColorState = new TintAnimator(chatinputedittext.getContext());
        this.focusViewState = new TintAnimator(chatinputedittext.getContext());
    }

    /**
     * For each array, a positive fraction picks entry 0 and a zero or negative one picks entry 1,
     * and the fraction's magnitude goes to ViewHelper.withAlpha with that color: fraction 0.5
     * gives withAlpha(0.5, strokeColors[0]) and -0.3 gives withAlpha(0.3, strokeColors[1]). Stroke
     * and cursor follow fraction, while fill follows fillFraction. A null array, or one with fewer
     * than two entries, skips only that element. With preview true the colors are painted but not
     * saved into currentStrokeColor and currentFillColor; the cursor is tinted either way.
     */
    public static void applyTint(EditTextTintHelper editTextTintHelper, boolean preview, float fraction, float fillFraction, Integer[] strokeColors, Integer[] fillColors, Integer[] cursorColors) {
        if (strokeColors != null && strokeColors.length >= 2) {
            int intValue = strokeColors[0].intValue();
            int intValue2 = strokeColors[1].intValue();
            ColorStateList strokeColor = ColorStateList.valueOf(fraction > 0.0f ? ViewHelper.withAlpha(fraction, intValue) : ViewHelper.withAlpha(-fraction, intValue2));
            if (!preview) {
                editTextTintHelper.style.currentStrokeColor = strokeColor;
            }
            StrokeBackground strokeBackground = editTextTintHelper.style;
            // The current stroke width is read back and passed unchanged, so only the color
            // changes.
            strokeBackground.setStroke(strokeBackground.getStrokeWidth(), strokeColor);
        }
        if (fillColors != null && fillColors.length >= 2) {
            int intValue3 = fillColors[0].intValue();
            int intValue4 = fillColors[1].intValue();
            int fillColor = fillFraction > 0.0f ? ViewHelper.withAlpha(fillFraction, intValue3) : ViewHelper.withAlpha(-fillFraction, intValue4);
            if (!preview) {
                editTextTintHelper.style.currentFillColor = fillColor;
            }
            // Fill is only repainted when the background wrapper holds a RoundRectDrawable; any other drawable
            // leaves the fill untouched, though currentFillColor is still stored.
            DrawableWrapper wrapper = editTextTintHelper.style.getBackgroundWrapper();
            RoundRectDrawable drawable = null;
            if (wrapper != null) {
                Drawable inner = wrapper.getDrawable();
                if (inner instanceof RoundRectDrawable) {
                    drawable = (RoundRectDrawable) inner;
                }
            }
            if (drawable != null) {
                // mutate() keeps the new fill from spreading to other drawables that share the
                // same constant state.
                drawable.mutate();
                drawable.fillColors = MiscUtils.colorList(fillColor);
                drawable.applyColors();
                drawable.invalidateSelf();
            }
        }
        if (cursorColors == null || cursorColors.length < 2) {
            return;
        }
        int intValue5 = cursorColors[0].intValue();
        int intValue6 = cursorColors[1].intValue();
        editTextTintHelper.editText.setEditTextCursorDrawableTint(ColorStateList.valueOf(fraction > 0.0f ? ViewHelper.withAlpha(fraction, intValue5) : ViewHelper.withAlpha(-fraction, intValue6)));
    }

    /**
     * The first tint is the style's fill color; getSecondTint returns its stroke color.
     */
    public final ColorStateList getFirstTint() {
        return this.style.getFillColor();
    }

    public final ColorStateList getSecondTint() {
        return this.style.getStrokeColor();
    }

    /**
     * Does nothing unless the style says a background should be drawn. The work runs under the
     * style's monitor, so other code that synchronizes on the same style cannot interleave with
     * the copy of its values.
     */
    public final void applyBackground() {
        StrokeBackground strokeBackground = this.style;
        VEditText vEditText = this.editText;
        synchronized (strokeBackground) {
            if (strokeBackground.shouldDrawBackground()) {
                int radius = strokeBackground.getCornerRadius();
                RoundRectDrawable drawable = new RoundRectDrawable(0, 0);
                float cornerRadius = radius;
                drawable.setRadius(cornerRadius);
                drawable.dashWidth = strokeBackground.strokeDashWidth;
                drawable.dashGap = strokeBackground.strokeDashGap;
                drawable.invalidateSelf();
                int strokeWidth = strokeBackground.getStrokeWidth();
                drawable.strokeColors = strokeBackground.getStrokeColor();
                drawable.strokeWidth = strokeWidth;
                drawable.applyColors();
                drawable.invalidateSelf();
                drawable.fillColors = strokeBackground.getFillColor();
                drawable.applyColors();
                drawable.invalidateSelf();
                // The wrapper gets zero insets; insetRect, an empty Rect, supplies the insets
                // instead. The strokeRect, insetRect and cornerRadii fields must be assigned
                // before the setCornerRadius and updateBounds calls below, because those calls
                // dereference them.
                RoundStrokeDrawable roundStrokeDrawable = new RoundStrokeDrawable(drawable, 0, 0, 0, 0);
                // Bits 1 and 2 make draw shrink the clip's width and height back by the stroke
                // width for each hidden side.
                roundStrokeDrawable.hideFlags = 3;
                roundStrokeDrawable.strokeRect = new StrokeRect();
                roundStrokeDrawable.insetRect = new Rect();
                roundStrokeDrawable.cornerRadii = new float[8];
                roundStrokeDrawable.clipPath = new Path();
                strokeBackground.background = roundStrokeDrawable;
                roundStrokeDrawable.hideFlags = 3;
                roundStrokeDrawable.invalidateSelf();
                RoundStrokeDrawable roundStrokeDrawable2 = strokeBackground.background;
                // Bits 8, 4, 2 and 1 hide the left, top, right and bottom stroke.
                int sides = strokeBackground.hiddenSides;
                // For example, hiddenSides 10 (8 + 2) hides the left and right stroke.
                boolean hideLeft = (sides & 8) != 0;
                boolean hideTop = (sides & 4) != 0;
                boolean hideRight = (sides & 2) != 0;
                boolean hideBottom = (sides & 1) != 0;
                StrokeRect strokeRect = roundStrokeDrawable2.strokeRect;
                strokeRect.hideLeft = hideLeft;
                strokeRect.hideTop = hideTop;
                strokeRect.hideRight = hideRight;
                strokeRect.hideBottom = hideBottom;
                roundStrokeDrawable2.updateBounds();
                roundStrokeDrawable2.invalidateSelf();
                // Uses the same radius as the inner RoundRectDrawable, so the clip follows the
                // drawn corners.
                strokeBackground.background.setCornerRadius(cornerRadius);
                RoundStrokeDrawable roundStrokeDrawable3 = strokeBackground.background;
                roundStrokeDrawable3.strokeRect.strokeWidth = strokeBackground.getStrokeWidth();
                roundStrokeDrawable3.updateBounds();
                roundStrokeDrawable3.invalidateSelf();
                vEditText.setBackground(strokeBackground.background);
                TintAnimator.update(strokeBackground);
                strokeBackground.applyTo(vEditText);
                TintAnimator.update(strokeBackground);
            }
        }
    }
}
