/*
 * A setter stores a value and, when it changed, calls recalculate. Once the view has a size,
 * recalculate measures throwaway layouts with tmpPaint to place the title at both ends, then
 * interpolates position, size and colour at expandedFraction. setInterpolatedTextSize keeps a
 * cached StaticLayout keyed by base size and width. draw paints that layout translated and scaled,
 * then the subtitle as one line of text. Bounds must be set and onBoundsChanged called before the
 * title is drawn.
 */
package app.layout;

import android.animation.TimeInterpolator;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import com.torviria.widget.vcoordinatorlayout.VCollapsingToolbarLayout;
import com.google.android.material.resources.CancelableFontCallback;
import view.TextLayoutBuilder;

/**
 * Title and subtitle of a collapsing toolbar: lays them out in the expanded bounds (title up to
 * maxLines lines, subtitle below it) and in the collapsed bounds (one line each), and draws them at
 * the current positions and sizes, which the app bar sets from its scroll fraction between the two.
 */
public final class CollapsingTextHelper {
    /** Text appearance attributes read, in ascending id order as obtainStyledAttributes needs. */
    private static final int[] APPEARANCE_ATTRS = {
            android.R.attr.textSize, android.R.attr.textColor, android.R.attr.shadowColor,
            android.R.attr.shadowDx, android.R.attr.shadowDy, android.R.attr.shadowRadius};

    /**
     * Supplies the context for appearances, its size and layout direction for recalculate, and the
     * invalidation after it.
     */
    public final VCollapsingToolbarLayout view;
    /**
     * Draws the title; its size stays at the cached layout's base size, and the canvas scale makes
     * up the rest.
     */
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    public final TextPaint subtitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    /**
     * Used only for measuring in buildLayout, so textPaint, which the cached layout draws with,
     * keeps its size.
     */
    public final TextPaint tmpPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);

    /**
     * drawTitle is true only while both this and collapsedBounds have area; onBoundsChanged must
     * run after either changes.
     */
    public final Rect expandedBounds = new Rect();
    public final Rect collapsedBounds = new Rect();
    public final Rect collapsedSubtitleBounds = new Rect();
    public final RectF currentBounds = new RectF();
    public boolean boundsChanged;
    /**
     * Gates only the title; the subtitle is drawn whatever its value.
     */
    public boolean drawTitle;

    public CharSequence text;
    /**
     * Set from the cached layout; null forces setInterpolatedTextSize to build a new one.
     */
    public CharSequence textToDraw;
    public CharSequence subtitle;
    public CharSequence subtitleToDraw;
    /**
     * Laid out at a base size only, never at the frame's size.
     */
    public StaticLayout textLayout;
    public Bitmap expandedTitleTexture;
    /**
     * Refreshed from the view by each recalculate before any layout is built.
     */
    public boolean isRtl;
    /**
     * Drawable state for colour lookup; while it is null, each ColorStateList's default colour is
     * used.
     */
    public int[] state;
    /** Set while the toolbar collapses its title as the toolbar's own (text collapse mode 1). */
    public boolean collapseAsToolbar;

    /**
     * Vertical bits go to alignY and horizontal bits to alignX. With no horizontal bits, as here,
     * the text sits at the left edge even in RTL.
     */
    public int expandedTextGravity = Gravity.CENTER_VERTICAL;
    public int collapsedTextGravity = Gravity.CENTER_VERTICAL;
    /**
     * Sizes are in pixels, as getDimension gives them, and these defaults are used as pixels too.
     */
    public float expandedTextSize = 15.0f;
    public float collapsedTextSize = 15.0f;
    public float expandedSubtitleTextSize = 12.0f;
    public float collapsedSubtitleTextSize = 12.0f;
    public ColorStateList expandedTextColor;
    public ColorStateList collapsedTextColor;
    public ColorStateList expandedSubtitleColor;
    public ColorStateList collapsedSubtitleColor;
    public Typeface expandedTypeface;
    public Typeface collapsedTypeface;
    public Typeface subtitleTypeface;
    public CancelableFontCallback fontCallback;
    public int expandedSubtitleMarginTop;
    public int collapsedSubtitleMarginTop;

    /**
     * Applies to the expanded title only; the collapsed title always gets one line.
     */
    public int maxLines = 1;
    public int subtitleMaxLines = 1;
    /**
     * Line count of the expanded measuring layout. At one line, its width is used for alignment;
     * otherwise the full bounds width is.
     */
    public int expandedLineCount;
    public float lineSpacingAdd = 0.0f;
    public float lineSpacingMultiplier = 1.0f;
    public int hyphenationFrequency = 1;

    public float expandedShadowRadius;
    public float expandedShadowDx;
    public float expandedShadowDy;
    public ColorStateList expandedShadowColor;
    public float collapsedShadowRadius;
    public float collapsedShadowDx;
    public float collapsedShadowDy;
    public ColorStateList collapsedShadowColor;

    /**
     * Title positions are the top-left of its layout box.
     */
    public float expandedDrawX;
    public float expandedDrawY;
    public float collapsedDrawX;
    public float collapsedDrawY;
    public float currentDrawX;
    public float currentDrawY;
    /**
     * Subtitle X is its start edge (the right edge in RTL) and Y its top; draw turns Y into a
     * baseline.
     */
    public float expandedSubtitleDrawX;
    public float expandedSubtitleDrawY;
    public float collapsedSubtitleDrawX;
    public float collapsedSubtitleDrawY;
    public float currentSubtitleDrawX;
    public float currentSubtitleDrawY;
    public int currentOffsetY;

    /** Expansion fraction the app bar last set: 0 expanded, 1 collapsed. */
    public float expandedFraction;
    /** The fraction the text was last sized for, and where the toolbar's scrim starts covering it. */
    public float currentFraction;
    /**
     * Overwritten with fadeModeThresholdFraction on every setInterpolatedTextSize.
     */
    public float collapseThreshold = 0.5f;
    public boolean fadeModeEnabled;
    public float fadeModeStartFraction;
    public float fadeModeThresholdFraction = 0.5f;
    public float expandedTextBlend = 1.0f;
    public float collapsedTextBlend;
    public float expandedSubtitleBlend = 1.0f;
    public float collapsedSubtitleBlend;
    /** Extra alpha (0-255) of title and subtitle, set by the app bar as a bottom toolbar scrolls away. */
    public int titleAlpha = 255;

    /**
     * Null means linear, so lerp uses the fraction as given.
     */
    public TimeInterpolator positionInterpolator;
    public TimeInterpolator textSizeInterpolator;

    private float currentTextSize;
    /**
     * textSize divided by the base size, applied as a canvas scale in draw.
     */
    private float scale = 1.0f;
    /**
     * -1 matches no real size, so the next setInterpolatedTextSize rebuilds the layout;
     * recalculate resets it to this.
     */
    private float layoutTextSize = -1.0f;
    /**
     * -1 likewise matches no width, so the first sizing builds a layout.
     */
    private int layoutWidth = -1;

    public CollapsingTextHelper(VCollapsingToolbarLayout view) {
        this.view = view;
    }

    /**
     * Lets a caller see whether a bounds rectangle already holds these edges before changing it.
     */
    public static boolean rectEquals(Rect r, int left, int top, int right, int bottom) {
        return r.left == left && r.top == top && r.right == right && r.bottom == bottom;
    }

    /** Colour between color1 (ratio 0) and color2 (ratio 1), channel by channel. */
    public static int blendColors(float ratio, int color1, int color2) {
        float inverse = 1.0f - ratio;
        float a = Color.alpha(color1) * inverse + Color.alpha(color2) * ratio;
        float r = Color.red(color1) * inverse + Color.red(color2) * ratio;
        float g = Color.green(color1) * inverse + Color.green(color2) * ratio;
        float b = Color.blue(color1) * inverse + Color.blue(color2) * ratio;
        return Color.argb(Math.round(a), Math.round(r), Math.round(g), Math.round(b));
    }

    /** The colour of list for the view's drawable state; 0 for no list. */
    public int getCurrentColor(ColorStateList list) {
        if (list == null) {
            return 0;
        }
        // With a state that matches no entry, the result is 0, transparent.
        return this.state != null ? list.getColorForState(this.state, 0) : list.getDefaultColor();
    }

    /**
     * Call after any bounds change; drawTitle keeps its last value until then.
     */
    public void onBoundsChanged() {
        this.drawTitle = this.collapsedBounds.width() > 0 && this.collapsedBounds.height() > 0
                && this.expandedBounds.width() > 0 && this.expandedBounds.height() > 0;
    }

    public float getExpandedTextSize() {
        return this.expandedTextSize;
    }

    public void setExpandedTextGravity(int gravity) {
        // An unchanged value skips the recalculation.
        if (this.expandedTextGravity != gravity) {
            this.expandedTextGravity = gravity;
            recalculate(false);
        }
    }

    public void setCollapsedTextGravity(int gravity) {
        if (this.collapsedTextGravity != gravity) {
            this.collapsedTextGravity = gravity;
            recalculate(false);
        }
    }

    /**
     * Attributes the appearance omits keep the old size and colours, but the shadow offsets and
     * radius fall back to 0.
     */
    public void setExpandedTextAppearance(int resId) {
        TypedArray a = this.view.getContext().obtainStyledAttributes(resId, APPEARANCE_ATTRS);
        this.expandedTextSize = a.getDimension(0, this.expandedTextSize);
        if (a.hasValue(1)) {
            this.expandedTextColor = a.getColorStateList(1);
        }
        if (a.hasValue(2)) {
            this.expandedShadowColor = a.getColorStateList(2);
        }
        this.expandedShadowDx = a.getFloat(3, 0.0f);
        this.expandedShadowDy = a.getFloat(4, 0.0f);
        this.expandedShadowRadius = a.getFloat(5, 0.0f);
        a.recycle();
        recalculate(false);
    }

    /**
     * Same reading as the expanded appearance, into the collapsed fields.
     */
    public void setCollapsedTextAppearance(int resId) {
        TypedArray a = this.view.getContext().obtainStyledAttributes(resId, APPEARANCE_ATTRS);
        this.collapsedTextSize = a.getDimension(0, this.collapsedTextSize);
        if (a.hasValue(1)) {
            this.collapsedTextColor = a.getColorStateList(1);
        }
        if (a.hasValue(2)) {
            this.collapsedShadowColor = a.getColorStateList(2);
        }
        this.collapsedShadowDx = a.getFloat(3, 0.0f);
        this.collapsedShadowDy = a.getFloat(4, 0.0f);
        this.collapsedShadowRadius = a.getFloat(5, 0.0f);
        a.recycle();
        recalculate(false);
    }

    /**
     * Only size and colour are read for the subtitle.
     */
    public void setExpandedSubtitleTextAppearance(int resId) {
        TypedArray a = this.view.getContext().obtainStyledAttributes(resId, APPEARANCE_ATTRS);
        this.expandedSubtitleTextSize = a.getDimension(0, this.expandedSubtitleTextSize);
        if (a.hasValue(1)) {
            this.expandedSubtitleColor = a.getColorStateList(1);
        }
        a.recycle();
        recalculate(false);
    }

    public void setCollapsedSubtitleTextAppearance(int resId) {
        TypedArray a = this.view.getContext().obtainStyledAttributes(resId, APPEARANCE_ATTRS);
        this.collapsedSubtitleTextSize = a.getDimension(0, this.collapsedSubtitleTextSize);
        if (a.hasValue(1)) {
            this.collapsedSubtitleColor = a.getColorStateList(1);
        }
        a.recycle();
        recalculate(false);
    }

    public void setExpandedTextColor(ColorStateList color) {
        // Compared by reference, so an equal but new list still recalculates.
        if (this.expandedTextColor != color) {
            this.expandedTextColor = color;
            recalculate(false);
        }
    }

    public void setCollapsedTextColor(ColorStateList color) {
        if (this.collapsedTextColor != color) {
            this.collapsedTextColor = color;
            recalculate(false);
        }
    }

    public void setExpandedSubtitleTextColor(ColorStateList color) {
        if (this.expandedSubtitleColor != color) {
            this.expandedSubtitleColor = color;
            recalculate(false);
        }
    }

    public void setCollapsedSubtitleTextColor(ColorStateList color) {
        if (this.collapsedSubtitleColor != color) {
            this.collapsedSubtitleColor = color;
            recalculate(false);
        }
    }

    public void setExpandedSubtitleMarginTop(int marginTop) {
        if (this.expandedSubtitleMarginTop != marginTop) {
            this.expandedSubtitleMarginTop = marginTop;
            recalculate(false);
        }
    }

    public void setCollapsedSubtitleMarginTop(int marginTop) {
        if (this.collapsedSubtitleMarginTop != marginTop) {
            this.collapsedSubtitleMarginTop = marginTop;
            recalculate(false);
        }
    }

    /**
     * The layout cache is keyed by size and width, not line count, so clearTexture nulls
     * textToDraw to force a rebuild at the new limit.
     */
    public void setMaxLines(int lines) {
        if (this.maxLines != lines) {
            this.maxLines = lines;
            clearTexture();
            recalculate(false);
        }
    }

    public void setSubtitleMaxLines(int lines) {
        if (this.subtitleMaxLines != lines) {
            this.subtitleMaxLines = lines;
            recalculate(false);
        }
    }

    public void setExpandedTypeface(Typeface typeface) {
        // Any pending font load is cancelled first, even when the typeface is the same, so a late
        // font cannot replace this one.
        if (this.fontCallback != null) {
            this.fontCallback.cancel();
        }
        if (this.expandedTypeface != typeface) {
            this.expandedTypeface = typeface;
            recalculate(false);
        }
    }

    public void setCollapsedTypeface(Typeface typeface) {
        if (this.fontCallback != null) {
            this.fontCallback.cancel();
        }
        if (this.collapsedTypeface != typeface) {
            this.collapsedTypeface = typeface;
            recalculate(false);
        }
    }

    /**
     * Recalculates even when the interpolator is the same.
     */
    public void setTextSizeInterpolator(TimeInterpolator interpolator) {
        this.textSizeInterpolator = interpolator;
        recalculate(false);
    }

    public void setPositionInterpolator(TimeInterpolator interpolator) {
        this.positionInterpolator = interpolator;
        recalculate(false);
    }

    /**
     * Lays the title out again at its expanded and collapsed sizes, works out both draw positions
     * from the bounds and gravities, and places the text at the current fraction. Runs only once
     * the view has a size, unless forced.
     */
    public void recalculate(boolean force) {
        // force lets this run before the view has a size.
        if ((this.view.getHeight() <= 0 || this.view.getWidth() <= 0) && !force) {
            return;
        }
        this.isRtl = this.view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // Bounds, gravity or text may have changed, so the cached title layout is invalidated.
        this.layoutTextSize = -1.0f;
        calculateBaseOffsets();
        float fraction = this.expandedFraction;
        // lerp runs from expanded to collapsed: expanded Y 120, collapsed Y 20 and a linear
        // fraction of 0.25 give 95.
        this.currentDrawX = lerp(this.expandedDrawX, this.collapsedDrawX, fraction, this.positionInterpolator);
        this.currentDrawY = lerp(this.expandedDrawY, this.collapsedDrawY, fraction, this.positionInterpolator);
        this.currentSubtitleDrawX = lerp(this.expandedSubtitleDrawX, this.collapsedSubtitleDrawX, fraction, this.positionInterpolator);
        this.currentSubtitleDrawY = lerp(this.expandedSubtitleDrawY, this.collapsedSubtitleDrawY, fraction, this.positionInterpolator);
        float textSize = lerp(this.expandedTextSize, this.collapsedTextSize, fraction, this.textSizeInterpolator);
        // The title is sized first because the subtitle's choice of width uses the title's
        // interpolated size.
        setInterpolatedTextSize(textSize);
        setInterpolatedSubtitleTextSize(lerp(this.expandedSubtitleTextSize, this.collapsedSubtitleTextSize, fraction, this.textSizeInterpolator), textSize);
        // Colours blend linearly with the raw fraction; the interpolators do not apply to them.
        this.textPaint.setColor(blendColors(fraction, getCurrentColor(this.expandedTextColor), getCurrentColor(this.collapsedTextColor)));
        this.subtitlePaint.setColor(blendColors(fraction, getCurrentColor(this.expandedSubtitleColor), getCurrentColor(this.collapsedSubtitleColor)));
        // Asks for a redraw on the next animation frame.
        this.view.postInvalidateOnAnimation();
    }

    /**
     * Measures with throwaway layouts; only the positions and expandedLineCount are kept.
     */
    private void calculateBaseOffsets() {
        // Collapsed: one line at the collapsed size.
        StaticLayout collapsed = buildLayout(this.collapsedTextSize, this.collapsedTypeface, this.collapsedBounds.width(), 1);
        // A null layout (no text or no width) counts as height 0, so the text box centres on the
        // bounds.
        float collapsedHeight = collapsed != null ? collapsed.getHeight() : 0.0f;
        float collapsedWidth = collapsed != null && collapsed.getLineCount() > 0 ? collapsed.getLineWidth(0) : 0.0f;
        this.collapsedDrawY = alignY(this.collapsedTextGravity, this.collapsedBounds, collapsedHeight);
        this.collapsedDrawX = alignX(this.collapsedTextGravity, this.collapsedBounds, collapsedWidth);
        // Expanded: up to maxLines lines at the expanded size.
        StaticLayout expanded = buildLayout(this.expandedTextSize, this.expandedTypeface, this.expandedBounds.width(), this.maxLines);
        this.expandedLineCount = expanded != null ? expanded.getLineCount() : 0;
        float expandedHeight = expanded != null ? expanded.getHeight() : 0.0f;
        // Bounds 0 to 400 with a centred one-line title 100 wide put it at 150. Two lines or more
        // use the full 400, giving 0.
        float expandedWidth = expanded != null && this.expandedLineCount == 1 ? expanded.getLineWidth(0) : this.expandedBounds.width();
        this.expandedDrawY = alignY(this.expandedTextGravity, this.expandedBounds, expandedHeight);
        this.expandedDrawX = alignX(this.expandedTextGravity, this.expandedBounds, expandedWidth);
        // The subtitle starts where the title's bounds start: in its own collapsed bounds, and
        // below the expanded title.
        this.collapsedSubtitleDrawX = this.isRtl ? this.collapsedSubtitleBounds.right : this.collapsedSubtitleBounds.left;
        this.collapsedSubtitleDrawY = this.collapsedSubtitleBounds.top + this.collapsedSubtitleMarginTop;
        this.expandedSubtitleDrawX = this.isRtl ? this.expandedBounds.right : this.expandedBounds.left;
        // Expanded title top 40, height 60 and margin 8 put the subtitle's top at 108.
        this.expandedSubtitleDrawY = this.expandedDrawY + expandedHeight + this.expandedSubtitleMarginTop;
        this.currentBounds.set(this.expandedBounds);
    }

    private float alignY(int gravity, Rect bounds, float height) {
        // Returns the top of a box of the given height: bounds 0 to 100, height 40, centred, gives
        // 30.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                return bounds.top;
            case Gravity.BOTTOM:
                return bounds.bottom - height;
            default:
                return bounds.centerY() - height / 2.0f;
        }
    }

    private float alignX(int gravity, Rect bounds, float width) {
        // START and END resolve by layout direction, so START under RTL becomes RIGHT and the box
        // ends at bounds.right.
        int absolute = Gravity.getAbsoluteGravity(gravity, this.isRtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        switch (absolute & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                return bounds.centerX() - width / 2.0f;
            case Gravity.RIGHT:
                return bounds.right - width;
            default:
                return bounds.left;
        }
    }

    private StaticLayout buildLayout(float textSize, Typeface typeface, int width, int lines) {
        // No layout is built without text or width; callers treat null as zero size.
        if (this.text == null || width <= 0) {
            return null;
        }
        this.tmpPaint.setTextSize(textSize);
        this.tmpPaint.setTypeface(typeface);
        TextLayoutBuilder builder = TextLayoutBuilder.createDefault();
        builder.setInput(this.text, this.tmpPaint, width);
        builder.isRtl = this.isRtl;
        builder.includePad = false;
        builder.maxLines = lines;
        builder.lineSpacingAdd = this.lineSpacingAdd;
        builder.lineSpacingMultiplier = this.lineSpacingMultiplier;
        builder.hyphenationFrequency = this.hyphenationFrequency;
        return builder.build();
    }

    /**
     * Sizes the title for the current frame. The title is laid out at the nearer base size (the
     * collapsed one on a single line, else the expanded one on up to maxLines) and scaled to
     * textSize when drawn, so a scroll frame does not lay it out again.
     */
    public void setInterpolatedTextSize(float textSize) {
        // Copied on every call, so both fields match the size just computed.
        this.currentFraction = this.expandedFraction;
        this.collapseThreshold = this.fadeModeThresholdFraction;
        this.currentTextSize = textSize;
        if (this.text == null) {
            this.textToDraw = null;
            this.textLayout = null;
            return;
        }
        // Picks the nearer end size, with a tie going to expanded. With expanded 24 and collapsed
        // 15, size 19 is 4 from 15 and 5 from 24, so it is laid out at 15 and drawn at scale
        // 19/15.
        boolean collapsed = Math.abs(textSize - this.collapsedTextSize) < Math.abs(textSize - this.expandedTextSize);
        float baseSize = collapsed ? this.collapsedTextSize : this.expandedTextSize;
        Typeface typeface = collapsed ? this.collapsedTypeface : this.expandedTypeface;
        int width = collapsed ? this.collapsedBounds.width() : this.expandedBounds.width();
        // A zero base size would divide by zero, so the scale stays 1.
        this.scale = baseSize > 0.0f ? textSize / baseSize : 1.0f;
        this.textPaint.setTextSize(baseSize);
        this.textPaint.setTypeface(typeface);
        // Rebuilt only when the text was cleared or the base size or width changed, which happens
        // as the title crosses between the two sizes.
        if (this.textToDraw == null || this.layoutTextSize != baseSize || this.layoutWidth != width) {
            this.layoutTextSize = baseSize;
            this.layoutWidth = width;
            if (width > 0) {
                TextLayoutBuilder builder = TextLayoutBuilder.createDefault();
                builder.setInput(this.text, this.textPaint, width);
                builder.isRtl = this.isRtl;
                builder.includePad = false;
                builder.maxLines = collapsed ? 1 : this.maxLines;
                builder.lineSpacingAdd = this.lineSpacingAdd;
                builder.lineSpacingMultiplier = this.lineSpacingMultiplier;
                builder.hyphenationFrequency = this.hyphenationFrequency;
                this.textLayout = builder.build();
                // textToDraw comes from the layout, so draw sees text and layout together.
                this.textToDraw = this.textLayout.getText();
            }
        }
    }

    /**
     * Sizes the subtitle for the current frame; it is ellipsized to one line of the width left
     * beside the title's start (the collapsed subtitle bounds once the title is near its collapsed
     * size titleTextSize, else the expanded bounds).
     */
    public void setInterpolatedSubtitleTextSize(float textSize, float titleTextSize) {
        // Size and typeface are set even without a subtitle, so the paint stays current.
        this.subtitlePaint.setTextSize(textSize);
        this.subtitlePaint.setTypeface(this.subtitleTypeface);
        if (this.subtitle == null) {
            this.subtitleToDraw = null;
            return;
        }
        // Uses the same nearer-size test as the title, so the subtitle changes width at the same
        // point.
        boolean collapsed = Math.abs(titleTextSize - this.collapsedTextSize) < Math.abs(titleTextSize - this.expandedTextSize);
        int width = collapsed ? this.collapsedSubtitleBounds.width() : this.expandedBounds.width();
        // Width is clamped at 0 before ellipsizing.
        this.subtitleToDraw = TextUtils.ellipsize(this.subtitle, this.subtitlePaint, Math.max(0, width), TextUtils.TruncateAt.END);
    }

    public void draw(Canvas canvas) {
        // The paints' own alpha is kept, scaled by titleAlpha for this draw and restored at the
        // end, so the fade never compounds; alpha 200 with titleAlpha 128 draws at 100.
        int textAlpha = this.textPaint.getAlpha();
        int subtitleAlpha = this.subtitlePaint.getAlpha();
        this.textPaint.setAlpha(textAlpha * this.titleAlpha / 255);
        this.subtitlePaint.setAlpha(subtitleAlpha * this.titleAlpha / 255);
        int saveCount = canvas.save();
        if (this.textToDraw != null && this.textLayout != null && this.drawTitle) {
            // Translating before scaling scales about the draw point, so the layout's top-left
            // stays at currentDrawX, currentDrawY.
            canvas.translate(this.currentDrawX, this.currentDrawY);
            if (this.scale != 1.0f) {
                canvas.scale(this.scale, this.scale);
            }
            this.textLayout.draw(canvas);
            // Undoes the scale so the subtitle is drawn at its real size.
            canvas.restoreToCount(saveCount);
            saveCount = canvas.save();
        }
        if (!TextUtils.isEmpty(this.subtitleToDraw)) {
            float x = this.currentSubtitleDrawX;
            // In RTL the X is the right edge, so the measured width is subtracted to find the
            // left.
            if (this.isRtl) {
                x -= this.subtitlePaint.measureText(this.subtitleToDraw, 0, this.subtitleToDraw.length());
            }
            // ascent is negative, so subtracting it moves from the top down to the baseline.
            canvas.drawText(this.subtitleToDraw, 0, this.subtitleToDraw.length(), x,
                    this.currentSubtitleDrawY - this.subtitlePaint.ascent(), this.subtitlePaint);
        }
        canvas.restoreToCount(saveCount);
        this.textPaint.setAlpha(textAlpha);
        this.subtitlePaint.setAlpha(subtitleAlpha);
    }

    /**
     * Recycles the bitmap and nulls textToDraw, which forces the next sizing to lay the title out
     * again.
     */
    private void clearTexture() {
        if (this.expandedTitleTexture != null) {
            this.expandedTitleTexture.recycle();
            this.expandedTitleTexture = null;
        }
        this.textToDraw = null;
    }

    private static float lerp(float start, float end, float fraction, TimeInterpolator interpolator) {
        // The interpolator reshapes the fraction, and the result is not clamped, so values outside
        // 0 to 1 extrapolate; start 24, end 15 and a linear fraction of 0.25 give 21.75.
        if (interpolator != null) {
            fraction = interpolator.getInterpolation(fraction);
        }
        return start + fraction * (end - start);
    }
}
