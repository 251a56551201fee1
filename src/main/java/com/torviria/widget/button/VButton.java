/*
 * Builds a horizontal LinearLayout that holds a hidden ImageView and a two-line TextView, and
 * paints its own rounded background in onDraw. Colours start from the theme accent: a fill at 0.1
 * alpha, an accent stroke one dp wide, and accent text. Setters store a value and invalidate. Text
 * colour changes go through Colors.B(), which gives a selected button a white title. At draw time
 * the selected state overrides the draw type and the fill colour, and a disabled button is shown
 * through view alpha.
 */
package com.torviria.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.FontWeightUtils;
import com.torviria.core.utils.SystemTheme;
import com.torviria.core.utils.ViewHelper;

/**
 * The library's button: an optional icon and a title on a rounded background. Draw type 0 draws
 * an outline (stroke colour), 1 a filled shape (fill colour), 2 the title alone, 3 fill and
 * outline. A selected button (see {@link #i()}) is filled with the accent colour under a white
 * title; a disabled one is dimmed.
 */
public class VButton extends LinearLayout {
    public static final int DRAW_TYPE_STROKE = 0;
    public static final int DRAW_TYPE_FILL = 1;
    public static final int DRAW_TYPE_TEXT = 2;
    public static final int DRAW_TYPE_FILL_STROKE = 3;

    /** The button's colour state: {@link Colors#B()} applies the colours again. */
    public final Colors a = new Colors();

    private final TextView title;
    private final ImageView icon;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * onDraw only acts on types 0, 1 and 3. Any other value, including 2, leaves the background
     * unpainted.
     */
    private int drawType = DRAW_TYPE_FILL;
    private int fillColor;
    private int strokeColor;
    private int strokeWidth;
    private ColorStateList textColor;
    /**
     * Read once at construction. The selected fill uses it, and later theme changes do not update
     * it.
     */
    private final int accentColor;
    private boolean followColor = SystemTheme.followColorByDefault;
    private boolean followFillet = SystemTheme.followFilletByDefault;
    private boolean followNightColor;
    /**
     * Set only through setStateDefaultSelected. Calling the inherited setSelected alone leaves
     * this flag, and so the colours, unchanged.
     */
    private boolean selectedState;
    private boolean autoAdjustMultiLine = true;
    /**
     * Stays -1 until setLimitFontSize records a level.
     */
    private int limitFontLevel = -1;

    public VButton(Context context) {
        this(context, null);
    }

    public VButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // A LinearLayout skips onDraw by default. Clearing this flag lets the background painting
        // run.
        setWillNotDraw(false);
        setClickable(true);
        setFocusable(true);
        // Sizes below are dp values scaled by density. For example, 24 dp at density 2.75 gives
        // round(66.0) = 66 px.
        float density = getResources().getDisplayMetrics().density;
        accentColor = SystemTheme.getAccentColor(context);
        fillColor = ViewHelper.withAlpha(0.1f, accentColor);
        strokeColor = accentColor;
        // One dp, rounded. At density 1.5 that is Math.round(1.5) = 2 px.
        strokeWidth = Math.round(density);
        textColor = ColorStateList.valueOf(accentColor);

        icon = new ImageView(context);
        icon.setVisibility(GONE);
        int iconSize = Math.round(24 * density);
        // As wide as its drawable (a placeholder word is wider than a glyph), at least a glyph's.
        icon.setMinimumWidth(iconSize);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, iconSize);
        // LinearLayout gives GONE children no space, so this 4 dp gap only appears while an icon
        // is shown.
        iconParams.setMarginEnd(Math.round(4 * density));
        addView(icon, iconParams);

        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(false);
        // Up to two lines, then an ellipsis at the end. setAutoAdjustMultiLine switches between 2
        // and 1.
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FontWeightUtils.setFontWeight(title, 65);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        int padH = Math.round(16 * density);
        int padV = Math.round(8 * density);
        // The default padding applies only when XML or the style gave none. A single nonzero side
        // keeps the given padding as it is.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0 && getPaddingTop() == 0 && getPaddingBottom() == 0) {
            setPadding(padH, padV, padH, padV);
        }
        setMinimumHeight(Math.round(40 * density));

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{
                    android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text}, defStyleAttr, 0);
            if (ta.hasValue(0)) {
                // getDimension returns pixels, hence COMPLEX_UNIT_PX. The fallback is the current
                // 16 sp size, already in pixels.
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(0, title.getTextSize()));
            }
            if (ta.hasValue(1)) {
                // Replaces the accent text colour. It is applied by a.B() at the end of the
                // constructor.
                textColor = ta.getColorStateList(1);
            }
            CharSequence text = ta.getText(2);
            ta.recycle();
            if (text != null) {
                title.setText(text);
            }
            TypedArray enabled = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.enabled}, defStyleAttr, 0);
            // Goes through the override below, so a disabled button from XML is also dimmed to 0.3
            // alpha.
            setEnabled(enabled.getBoolean(0, true));
            enabled.recycle();
        }
        // Runs last so that the final textColor, from XML or the accent, is the one applied.
        a.B();
    }

    /** The button's colours. */
    public final class Colors {
        /** Applies the title colour and redraws the background. */
        public void B() {
            // Selection wins over textColor, and clearing it applies textColor again. A null
            // textColor leaves the title's colour as it was.
            if (selectedState) {
                title.setTextColor(0xFFFFFFFF);
            } else if (textColor != null) {
                title.setTextColor(textColor);
            }
            // The background colour depends on selectedState, so onDraw must run again.
            invalidate();
        }
    }

    public TextView getButtonTextView() {
        return title;
    }

    public ImageView getButtonIconView() {
        return icon;
    }

    public void setText(CharSequence text) {
        title.setText(text);
        // The same text becomes the button's content description, so accessibility announces the
        // button by its title.
        setContentDescription(text);
    }

    public CharSequence getText() {
        return title.getText();
    }

    public void setTextColor(int color) {
        // One colour for every state. a.B() shows it unless the button is selected.
        textColor = ColorStateList.valueOf(color);
        a.B();
    }

    public void setTextColor(ColorStateList colors) {
        textColor = colors;
        a.B();
    }

    /** Sets the title's text size (unit as in {@link TextView#setTextSize(int, float)}). */
    public void h(int unit, float size) {
        title.setTextSize(unit, size);
    }

    public void setFontWeight(int weight) {
        FontWeightUtils.setFontWeight(title, weight);
    }

    public void setFillColor(int color) {
        // Used only by draw types 1 and 3, and only while the button is not selected.
        fillColor = color;
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        invalidate();
    }

    public void setDrawType(int type) {
        drawType = type;
        invalidate();
    }

    public int getDrawType() {
        return drawType;
    }

    /** The title's current text colour. */
    public int getCurrentTextColor() {
        return title.getCurrentTextColor();
    }

    public void setFollowColor(boolean follow) {
        followColor = follow;
    }

    /** Whether the colours follow the system palette in night mode as well. */
    public void setFollowNightSystemColor(boolean follow) {
        followNightColor = follow;
    }

    public void setFollowSystemColor(boolean follow) {
        setFollowColor(follow);
    }

    public void setFollowFillet(boolean follow) {
        followFillet = follow;
        invalidate();
    }

    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
        icon.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setIcon(int resId) {
        setIcon(resId == 0 ? null : getContext().getDrawable(resId));
    }

    public void setMaxWidth(int width) {
        // The limit applies to the title, so the button's current side padding is subtracted. For
        // example, 300 px with 48 px on each side leaves 204, and the result never goes below 0.
        // Padding set later does not change it.
        title.setMaxWidth(Math.max(0, width - getPaddingLeft() - getPaddingRight()));
    }

    public void setMinWidth(int width) {
        setMinimumWidth(width);
    }

    public void setMinHeight(int height) {
        setMinimumHeight(height);
    }

    /** Whether the title may wrap to a second line when it doesn't fit one. */
    public void setAutoAdjustMultiLine(boolean adjust) {
        autoAdjustMultiLine = adjust;
        // With one line, overflow ends in the ellipsis set in the constructor.
        title.setMaxLines(adjust ? 2 : 1);
    }

    /** Caps the title's font scaling at a level (1..7 of the system's font sizes). */
    public void setLimitFontSize(int level) {
        limitFontLevel = level;
        float scale = getResources().getConfiguration().fontScale;
        // Level 1 caps the scale at 1.0, and each level adds 0.15, so level 7 allows 1.9. A level
        // of zero or below keeps the system scale.
        float max = level <= 0 ? scale : Math.min(scale, 1f + 0.15f * (level - 1));
        if (scale > max) {
            // The size is rescaled from its current pixels. For example, at fontScale 1.3 and
            // level 2, 16 sp at density 1 is 20.8 px, which becomes 20.8 / 1.3 × 1.15 = 18.4 px.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, title.getTextSize() / scale * max);
        }
    }

    /** Sets the selected state without animation. */
    public void setStateDefaultSelected(boolean selected) {
        // Set before a.B() so the title colour and the redraw both see the new state.
        selectedState = selected;
        setSelected(selected);
        a.B();
    }

    /** Selects the button (accent fill, white title). */
    public void i() {
        setStateDefaultSelected(true);
    }

    /** Clears the selection. */
    public void j() {
        setStateDefaultSelected(false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        title.setEnabled(enabled);
        // Dims the whole button, so the icon and background fade along with the title.
        setAlpha(enabled ? 1f : 0.3f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets by half the stroke so that a stroke centred on the edge stays inside the view.
        // For example, a 3 px stroke on a 100×40 view gives a rect from 1.5,1.5 to 98.5,38.5.
        float half = strokeWidth / 2f;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        // A pill shape by default, with a radius of half the height. Following the system fillet
        // uses its radius, but never more than half the height, so a 40 px button is capped at 20.
        float radius = followFillet ? Math.min(SystemTheme.getFilletRadius(getContext(), 102, true), getHeight() / 2f) : getHeight() / 2f;
        // A selected button always gets a plain accent fill, whatever its draw type.
        int type = selectedState ? DRAW_TYPE_FILL : drawType;
        if (type == DRAW_TYPE_FILL || type == DRAW_TYPE_FILL_STROKE) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(selectedState ? accentColor : fillColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        // A zero or negative width skips the outline.
        if ((type == DRAW_TYPE_STROKE || type == DRAW_TYPE_FILL_STROKE) && strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        // Runs after the background. The children are drawn later in dispatchDraw, so the title
        // and icon sit on top.
        super.onDraw(canvas);
    }
}
