package app.ui.stroke;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

import app.resources.ResUtils;

import com.torviria.core.utils.RoundRectDrawable;

/**
 * The stroke background of one VEditText: the attributes read from its layout (colour resources,
 * stroke width, corner radius, padding, hidden sides) and the RoundStrokeDrawable built from them.
 * A background given in the layout replaces it.
 */
public final class StrokeBackground {
    public final Context context;
    /** Set when a background drawable was set on the view. */
    public boolean customBackground;
    /** The layout's android:background, -1 when none. */
    public int backgroundRes = -1;
    /** Follows the system fillet (corner) setting. */
    public boolean themeValue;
    /** The warning type: 2 draws the red warning colour. */
    public int backgroundMode;
    public int paddingTop;
    public int paddingBottom;
    public int cornerRadius;
    public int sizeHeight = -1;
    /** Bits 8, 4, 2 and 1 hide the left, top, right and bottom stroke. */
    public int hiddenSides;
    public int strokeWidth;
    /** A width set at runtime, -1 when none. */
    public int customStrokeWidth = -1;
    public int strokeColorRes;
    public int fillColorRes;
    public int disabledFillColorRes;
    public int customStrokeColor = Integer.MIN_VALUE;
    public int customFillColor = Integer.MIN_VALUE;
    public float strokeDashWidth = -1;
    public float strokeDashGap = -1;
    /** The background spans the content between the view's start and end padding. */
    public boolean fitContentPadding;
    public ColorStateList currentStrokeColor;
    public int currentFillColor = Integer.MIN_VALUE;
    public RoundStrokeDrawable background;

    public StrokeBackground(Context context) {
        this.context = context;
    }

    public boolean shouldDrawBackground() {
        return !ResUtils.isValidResId(backgroundRes);
    }

    /** The round stroke drawable while this background is drawn, else null. */
    public RoundStrokeDrawable getBackground() {
        return shouldDrawBackground() ? background : null;
    }

    public DrawableWrapper getBackgroundWrapper() {
        return getBackground();
    }

    private RoundRectDrawable getShapeDrawable() {
        RoundStrokeDrawable drawable = getBackground();
        Drawable inner = drawable == null ? null : drawable.getDrawable();
        return inner instanceof RoundRectDrawable ? (RoundRectDrawable) inner : null;
    }

    public int getStrokeWidth() {
        return customStrokeWidth >= 0 ? customStrokeWidth : strokeWidth;
    }

    public boolean hasStroke() {
        return shouldDrawBackground() && getStrokeWidth() > 0;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public ColorStateList getStrokeColor() {
        if (currentStrokeColor != null) {
            return currentStrokeColor;
        }
        if (customStrokeColor != Integer.MIN_VALUE) {
            return ColorStateList.valueOf(customStrokeColor);
        }
        ColorStateList colors = ResUtils.getColorStateList2(context, strokeColorRes);
        return colors == null ? ColorStateList.valueOf(0) : colors;
    }

    public ColorStateList getFillColor() {
        if (currentFillColor != Integer.MIN_VALUE) {
            return ColorStateList.valueOf(currentFillColor);
        }
        if (customFillColor != Integer.MIN_VALUE) {
            return ColorStateList.valueOf(customFillColor);
        }
        int normal = ResUtils.getColor2(context, fillColorRes);
        int disabled = ResUtils.getColor2(context, disabledFillColorRes);
        return new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}}, new int[]{disabled, normal});
    }

    public void setStroke(int width, ColorStateList color) {
        RoundStrokeDrawable drawable = getBackground();
        RoundRectDrawable shape = getShapeDrawable();
        if (drawable == null || shape == null) {
            return;
        }
        shape.strokeWidth = width;
        shape.strokeColors = color;
        shape.applyColors();
        shape.invalidateSelf();
        drawable.strokeRect.strokeWidth = width;
        drawable.updateBounds();
        drawable.invalidateSelf();
    }

    public void setCornerRadius(int radius, VEditText view) {
        cornerRadius = radius;
        RoundStrokeDrawable drawable = getBackground();
        RoundRectDrawable shape = getShapeDrawable();
        if (drawable == null || shape == null) {
            return;
        }
        shape.setRadius(radius);
        drawable.setCornerRadius(radius);
    }

    /** Applies the resolved stroke, fill, corner radius and padding to the view's background. */
    public void applyTo(VEditText view) {
        RoundStrokeDrawable drawable = getBackground();
        RoundRectDrawable shape = getShapeDrawable();
        if (drawable == null || shape == null) {
            return;
        }
        setStroke(getStrokeWidth(), getStrokeColor());
        shape.fillColors = getFillColor();
        shape.applyColors();
        shape.invalidateSelf();
        setCornerRadius(getCornerRadius(), view);
        updatePadding(view);
    }

    /** Insets the background by the top and bottom padding and, when it fits the content, by the view's padding. */
    public void updatePadding(VEditText view) {
        RoundStrokeDrawable drawable = getBackground();
        if (drawable == null || drawable.insetRect == null) {
            return;
        }
        drawable.insetRect.top = paddingTop;
        drawable.insetRect.bottom = paddingBottom;
        drawable.insetRect.left = fitContentPadding ? view.getPaddingStart() : 0;
        drawable.insetRect.right = fitContentPadding ? view.getPaddingEnd() : 0;
        drawable.updateBounds();
        drawable.invalidateSelf();
    }

    @Override
    public String toString() {
        return "StrokeBackground{backgroundRes=" + backgroundRes + ", strokeWidth=" + getStrokeWidth()
                + ", cornerRadius=" + cornerRadius + ", hiddenSides=" + hiddenSides + ", paddingTop=" + paddingTop
                + ", fitContentPadding=" + fitContentPadding + ", background=" + background + '}';
    }
}
