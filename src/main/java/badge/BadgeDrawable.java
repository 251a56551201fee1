/*
 * Draws a notification badge as a rounded shape with optional centered text, positioned against an
 * anchor view and installed as the foreground of a parent ViewGroup. The constructor builds the
 * shape, text paint and resolved attribute state. attach stores weak references to the anchor and
 * parent, and updateBadgeBounds turns the anchor's rectangle, gravity and offsets into a center
 * point, half sizes and a corner radius. draw consumes those cached values to paint the shape, the
 * count text and an optional label. Setters write the source and resolved states together and then
 * invalidate. invalidateSelf also re-resolves the fill color whenever the anchor's night-mode bits
 * change.
 */
package badge;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.DebugMarks;
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.core.utils.MiscUtils;
import com.torviria.core.utils.ViewHelper;
import com.torviria.widget.vbadgedrawable.R;
import com.torviria.widget.vbadgedrawable.VBadgeState;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;

import app.compat2.DensityUtils;
import app.shadow.AbsoluteCornerSize;
import app.shadow.BadgeShapeDrawable;
import app.shadow.CornerTreatment;
import app.shadow.ShapeAppearance;
import app.graphics.ShapeAppearanceBuilder;
import app.graphics.ShapeState;
import ui.font.StateProvider;
import ui.font.TextStyleState;
import ui.font.TypefaceCallback;
import textstyle.TextAppearance;
import views.ViewIdUtils;

public final class BadgeDrawable extends Drawable implements StateProvider, ViewTreeObserver.OnWindowFocusChangeListener, View.OnLayoutChangeListener {
    public static final int defStyleAttr;
    public static final int defStyleRes;
    public final BadgeAttributes state;
    /**
     * Integer badge rectangle computed by updateBadgeBounds from the center and half sizes, and
     * handed to the shape drawable as its bounds.
     */
    public final Rect badgeBounds;
    /**
     * The five values below are written only by updateBadgeBounds. draw reads the center to place
     * text, so draw shows stale positions until bounds are recomputed.
     */
    public float halfHeight;
    public float halfWidth;
    public float cornerRadius;
    public float centerX;
    public float centerY;

    /**
     * The context is held weakly, so getText and updateBadgeBounds must handle it being cleared
     * and fall back to an empty string or no update.
     */
    public final WeakReference contextRef;
    public final Paint fillPaint;
    public final BadgeShapeDrawable shapeDrawable;
    public final TextStyleState textDrawer;
    /**
     * Both references are null until attach runs, and every reader checks for null before calling
     * get().
     */
    public WeakReference anchorRef;
    public WeakReference parentRef;

    public ValueAnimator animator;
    public ValueAnimator expandAnimator = null;
    /**
     * When true, draw recomputes bounds on every frame and scales the canvas by the resolved d
     * value around a pivot on the anchor side.
     */
    public boolean scaleEnabled;
    /**
     * Largest count shown literally. Larger counts are rendered with the overflow suffix in
     * getText.
     */
    public final int maxNumber;
    /**
     * Anchor drawing rect mapped into parent coordinates. draw reuses it to choose the vertical
     * scale pivot.
     */
    public final Rect anchorRect = new Rect();

    /**
     * Fixed at true, so numeric text is always formatted with the locale-aware NumberFormat.
     */
    public final boolean useFormattedNumber = true;
    /**
     * Night-mode bits of the anchor's configuration last seen by invalidateSelf. Starting at 0
     * means the first call that sees nonzero bits triggers a color refresh.
     */
    public int lastUiMode;
    public final boolean ready = true;
    public boolean themeColorEnabled;

    public BadgeDrawable(Context context, int badgeStyleDefaultRes) {
        this.lastUiMode = 0;
        this.themeColorEnabled = true;
        TorviRiaLog.d("VBadgeDrawable", "VBadgeDrawable: vbadgedrawable_6.0.0.3-周三 下午 2025-05-28 14:20:13.632 CST +0800");
        this.contextRef = new WeakReference(context);
        this.badgeBounds = new Rect();
        // The shape starts with all four corners at size zero. updateBadgeBounds later replaces
        // every corner size with cornerRadius.
        ShapeAppearance shapeAppearance = new ShapeAppearance();
        shapeAppearance.topLeftCorner = new CornerTreatment();
        shapeAppearance.topRightCorner = new CornerTreatment();
        shapeAppearance.bottomRightCorner = new CornerTreatment();
        shapeAppearance.bottomLeftCorner = new CornerTreatment();
        shapeAppearance.topLeftCornerSize = new AbsoluteCornerSize(0.0F);
        shapeAppearance.topRightCornerSize = new AbsoluteCornerSize(0.0F);
        shapeAppearance.bottomRightCornerSize = new AbsoluteCornerSize(0.0F);
        shapeAppearance.bottomLeftCornerSize = new AbsoluteCornerSize(0.0F);
        shapeAppearance.topEdge = MiscUtils.r();
        shapeAppearance.rightEdge = MiscUtils.r();
        shapeAppearance.bottomEdge = MiscUtils.r();
        shapeAppearance.leftEdge = MiscUtils.r();
        this.shapeDrawable = new BadgeShapeDrawable(new ShapeState(shapeAppearance));
        this.textDrawer = new TextStyleState(this);
        TextPaint textPaint = this.textDrawer.textPaint;
        textPaint.setTextAlign(Paint.Align.CENTER);
        int textAppearanceRes = R.style.TorviRia_VBadgeDrawable_TextApperance_Rom13_5;
        Context ctx = (Context)this.contextRef.get();
        if (ctx != null) {
            // Apply the text appearance to the text paint
            TextAppearance textAppearance = new TextAppearance(ctx, textAppearanceRes);
            // The appearance is applied to the text paint, after which the paint's color and
            // shadow are resolved against the delegate's drawable state. Setting textWidthDirty
            // forces the next bounds pass to measure the text again.
            if (this.textDrawer.textAppearance != textAppearance) {
                Context appearanceContext = (Context)this.contextRef.get();
                if (appearanceContext != null) {
                    if (this.textDrawer.textAppearance != textAppearance) {
                        this.textDrawer.textAppearance = textAppearance;
                        TypefaceCallback fontCallback = this.textDrawer.fontCallback;
                        textAppearance.applyTo(appearanceContext, textPaint, fontCallback);
                        StateProvider provider = (StateProvider)this.textDrawer.delegateRef.get();
                        if (provider != null) {
                            textPaint.drawableState = provider.getState();
                        }
                        textAppearance.applyTo(appearanceContext, textPaint, fontCallback);
                        ColorStateList textColor = textAppearance.textColor;
                        textPaint.setColor(textColor != null ? textColor.getColorForState(textPaint.drawableState, textColor.getDefaultColor()) : -16777216);
                        ColorStateList shadowColor = textAppearance.shadowColor;
                        int shadow = shadowColor != null ? shadowColor.getColorForState(textPaint.drawableState, shadowColor.getDefaultColor()) : 0;
                        float shadowDy = textAppearance.shadowDy;
                        textPaint.setShadowLayer(textAppearance.shadowRadius, textAppearance.shadowDx, shadowDy, shadow);
                        this.textDrawer.textWidthDirty = true;
                        StateProvider delegate = (StateProvider)this.textDrawer.delegateRef.get();
                        if (delegate != null) {
                            BadgeDrawable badge = (BadgeDrawable)delegate;
                            badge.invalidateSelf();
                            badge.onStateChange(delegate.getState());
                        }
                    }
                    // Before attach has run, anchorRef is still null, so this call returns without
                    // changing any geometry.
                    this.updateBadgeBounds();
                }
            }
        }

        // Resolves the badge attributes from the given default style. Every later setup step reads
        // from resolvedState, so it must exist before the paints are configured.
        this.state = new BadgeAttributes(context, badgeStyleDefaultRes);
        this.fillPaint = new Paint();
        VBadgeState.State resolvedState = this.state.resolvedState;
        // The resolved b value is the fill color and is used for both fillPaint and the shape
        // fill.
        this.fillPaint.setColor(resolvedState.b.intValue());
        this.fillPaint.setAntiAlias(true);
        // Number of digits allowed is the resolved m value. For example, an m of 4 gives 10^3 - 1
        // = 999, and an m of 3 gives 99.
        this.maxNumber = (int)Math.pow(10.0D, resolvedState.m - 1.0D) - 1;
        this.textDrawer.textWidthDirty = true;
        this.updateBadgeBounds();
        this.invalidateSelf();
        this.textDrawer.textWidthDirty = true;
        this.updateBadgeBounds();
        this.invalidateSelf();
        // Alpha comes from resolvedState.e through getAlpha, so the text and shape start at the
        // configured opacity.
        textPaint.setAlpha(this.getAlpha());
        this.shapeDrawable.setAlpha(this.getAlpha());
        this.invalidateSelf();
        this.updateBackgroundColor();
        // The resolved c value becomes the text color. It overrides the color taken from the text
        // appearance above.
        textPaint.setColor(resolvedState.c.intValue());
        this.invalidateSelf();
        this.refreshAnchor();
        this.updateBadgeBounds();
        // Initial visibility comes from the resolved q value. The false argument means no restart
        // is requested.
        this.setVisible(resolvedState.q, false);
        PathInterpolator interpolator = BadgeUtils.EASE_IN_OUT_INTERPOLATOR;
    }

    /**
     * Builds the badge label from the resolved l string. Text that does not parse as an int is
     * returned as is when hasNumber is true, and as "0" otherwise. The literal "-2" counts as
     * numeric without parsing. Numeric values up to maxNumber are formatted for the resolved
     * locale n. Larger values go through the overflow format, so with maxNumber 99 a count of 150
     * is built from that format with 99 and "+".
     */
    public final String getText() {
        BadgeAttributes source = this.state;
        VBadgeState.State resolvedState = source.resolvedState;
        boolean isMinusTwo = MiscUtils.textEquals(resolvedState.l, "-2");
        boolean isNumber = true;
        if (!isMinusTwo) {
            try {
                Integer.parseInt(resolvedState.l);
            } catch (Throwable e) {
                isNumber = false;
            }
        }

        if (!isNumber) {
            return source.hasNumber() ? source.resolvedState.l : "0";
        } else if (this.getNumber() <= this.maxNumber) {
            if (this.useFormattedNumber) {
                return NumberFormat.getInstance(source.resolvedState.n).format((long) this.getNumber());
            } else {
                return String.valueOf(this.getNumber());
            }
        } else {
            Context context = (Context)this.contextRef.get();
            // The overflow format needs a string resource. Without a context the label is empty.
            if (context == null) {
                return "";
            } else {
                return String.format(source.resolvedState.n, context.getString(R.string.torviria_vbadgedrawable_max_number_suffix_rom14_0), Integer.valueOf(this.maxNumber), "+");
            }
        }
    }

    public final ViewGroup getParentGroup() {
        WeakReference parentReference = this.parentRef;
        return parentReference != null ? (ViewGroup)parentReference.get() : null;
    }

    /**
     * Returns 0 when there is no number or when the text does not parse, so callers comparing
     * against maxNumber or 9 treat non-numeric text as 0.
     */
    public final int getNumber() {
        int number = 0;
        if (this.state.hasNumber()) {
            String numberStr = this.state.resolvedState.l;

            try {
                number = Integer.parseInt(numberStr);
            } catch (Exception e) {
            }
        }

        return number;
    }

    /**
     * A new ColorStateList is built from resolved b on each call. The shape's fill is replaced and
     * its state re-evaluated when the current fill is a different object.
     */
    public final void updateBackgroundColor() {
        ColorStateList fillColor = ColorStateList.valueOf(this.state.resolvedState.b);
        BadgeShapeDrawable drawable = this.shapeDrawable;
        ShapeState shapeState = drawable.drawableState;
        ColorStateList currentColor = shapeState.fillColor;
        if (currentColor != fillColor) {
            if (currentColor != fillColor) {
                shapeState.fillColor = fillColor;
                drawable.onStateChange(drawable.getState());
            }
            this.invalidateSelf();
        }

    }

    @Override
    public final void draw(Canvas canvas) {
        // Nothing is drawn for empty bounds, zero alpha or a hidden drawable. The canvas save and
        // restore keep the scale from leaking to the caller.
        if (!this.getBounds().isEmpty() && this.getAlpha() != 0 && this.isVisible()) {
            int saveCount = canvas.save();
            float originScale;
            if (this.scaleEnabled) {
                this.updateBadgeBounds();
                RectF rectF = new RectF();
                rectF.set(this.badgeBounds);
                float[] originOffset = new float[2];
                View anchor;
                if (this.anchorRef != null) {
                    anchor = (View)this.anchorRef.get();
                } else {
                    anchor = null;
                }

                boolean isRTL = anchor != null && anchor.getLayoutDirection() == 1;

                BadgeAttributes source = this.state;
                // Horizontal pivot sits at the badge edge nearest the anchor. For the three listed
                // gravity values that edge is left in LTR and right in RTL, inset by the
                // horizontal offset. For all other gravities the sides are mirrored.
                if (source.getGravity() != 8388659 && source.getGravity() != 8388691 && source.getGravity() != 8388627) {
                    if (isRTL) {
                        originOffset[0] = rectF.left + (float)source.getHorizontalOffset();
                    } else {
                        originOffset[0] = rectF.right - (float)source.getHorizontalOffset();
                    }
                } else if (isRTL) {
                    originOffset[0] = rectF.right - (float)source.getHorizontalOffset();
                } else {
                    originOffset[0] = rectF.left + (float)source.getHorizontalOffset();
                }

                // Vertical pivot: the two center gravities use the badge center. The bottom
                // gravities use the anchor's bottom edge when the badge straddles it, and the rest
                // use the anchor's top edge when straddled. Otherwise the pivot falls back to the
                // badge center.
                switch(source.getGravity()) {
                    case 8388627:
                    case 8388629:
                        originOffset[1] = rectF.centerY();
                        break;
                    case 8388691:
                    case 8388693:
                        if (rectF.top <= (float)this.anchorRect.bottom && rectF.bottom >= (float)this.anchorRect.bottom) {
                            originOffset[1] = (float)this.anchorRect.bottom;
                        } else {
                            originOffset[1] = rectF.centerY();
                        }
                        break;
                    default:
                        if (rectF.top <= (float)this.anchorRect.top && rectF.bottom >= (float)this.anchorRect.top) {
                            originOffset[1] = (float)this.anchorRect.top;
                        } else {
                            originOffset[1] = rectF.centerY();
                        }
                }

                originScale = this.state.resolvedState.d;
                canvas.scale(originScale, originScale, originOffset[0], originOffset[1]);
            }

            this.shapeDrawable.draw(canvas);
            if (this.state.hasNumber()) {
                Rect badgeTextBounds = new Rect();
                String text = this.getText();
                Paint textPaint = this.textDrawer.textPaint;
                textPaint.getTextBounds(text, 0, text.length(), badgeTextBounds);
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                float fontHeight = fontMetrics.descent - fontMetrics.ascent;
                // The expression simplifies to -(ascent + descent) / 2, which centers the font's
                // box on centerY. For example, ascent -12 and descent 4 give a baseline offset of
                // 4.
                float textOffsetY = ((float)badgeTextBounds.height() - fontHeight) / 2.0F + (float)badgeTextBounds.top - fontMetrics.ascent - (float)badgeTextBounds.centerY();
                canvas.drawText(text, this.centerX, this.centerY + textOffsetY, textPaint);
            }

            // Version label drawn to the left of the badge when one is provided
            String version = DebugMarks.label("6.0.0.3");
            // The label paint is created lazily under a lock on textDrawer and cached there, so
            // every draw reuses one paint.
            if (!MiscUtils.isEmpty(version)) {
                Rect rect = new Rect();
                TextStyleState textStyle = this.textDrawer;
                Paint labelPaint;
                synchronized (textStyle) {
                    if (textStyle.paint == null) {
                        Paint paint = new Paint(1);
                        paint.setColor(DebugMarks.colorOf("6.0.0.3"));
                        paint.setTextSize(16.0F);
                        textStyle.paint = paint;
                        paint.setStrokeWidth(DensityUtils.dpToPx(0.3F));
                        textStyle.paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    }
                    labelPaint = textStyle.paint;
                }

                labelPaint.getTextBounds(version, 0, version.length(), rect);
                // The label is right-aligned 2 px before the badge's left edge and roughly
                // centered vertically on the badge.
                canvas.drawText(version, this.badgeBounds.left - rect.width() - 2, this.centerY + rect.height() / 2, labelPaint);
            }

            canvas.restoreToCount(saveCount);
        }

    }

    /**
     * Re-runs attach with the current anchor and parent to recompute bounds. It does nothing when
     * no anchor is attached or the anchor has been collected.
     */
    public final void refreshAnchor() {
        if (this.anchorRef != null && this.anchorRef.get() != null) {
            View view = (View)this.anchorRef.get();
            WeakReference parentReference = this.parentRef;
            ViewGroup parent = parentReference != null ? (ViewGroup)parentReference.get() : null;
            this.attach(view, parent);
        }

    }

    /**
     * Maps a 0 to 1 fraction to 0 to 255 with rounding and a cap. For example, 0.5 gives 128, and
     * 1.2 gives 306, which is capped to 255.
     */
    public final void setFractionAlpha(float fraction) {
        this.setAlpha(Math.min((int)(fraction * 255.0F + 0.5), 255));
    }

    /**
     * The scale is written to both states. It is only applied in draw while scaleEnabled is true.
     */
    public final void setScale(float scale) {
        BadgeAttributes attributes = this.state;
        attributes.sourceState.d = scale;
        attributes.resolvedState.d = scale;
        this.invalidateSelf();
    }

    /**
     * The alpha is stored in both states so that getAlpha, which reads resolved e, stays in sync.
     * It is then pushed to the text paint and the shape.
     */
    @Override
    public final void setAlpha(int value) {
        BadgeAttributes attributes = this.state;
        attributes.sourceState.e = value;
        attributes.resolvedState.e = value;
        this.textDrawer.textPaint.setAlpha(this.getAlpha());
        this.shapeDrawable.setAlpha(this.getAlpha());
        this.invalidateSelf();
    }

    @Override
    public final int getAlpha() {
        return this.state.resolvedState.e;
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.badgeBounds.height();
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.badgeBounds.width();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final int getOpacity() {
        return -3;
    }

    /**
     * The same offset is stored in s, which updateBadgeBounds uses when there is no number, and in
     * u, which it uses when there is one. Both badge modes therefore shift equally.
     */
    public final void setBadgeOffset(int offset) {
        BadgeAttributes attributes = this.state;
        attributes.sourceState.s = offset;
        attributes.resolvedState.s = offset;
        this.updateBadgeBounds();
        attributes.sourceState.u = offset;
        attributes.resolvedState.u = offset;
        this.updateBadgeBounds();
    }

    /**
     * Replaces the anchor and parent references and then recomputes bounds. onLayoutChange and
     * refreshAnchor also go through this method, so re-attaching is the single way geometry is
     * refreshed.
     */
    public final void attach(View view, ViewGroup group) {
        this.anchorRef = new WeakReference(view);
        PathInterpolator interpolator = BadgeUtils.EASE_IN_OUT_INTERPOLATOR;
        this.parentRef = new WeakReference(group);
        ViewHelper.unclipChildren(view.getParent());
        this.updateBadgeBounds();
        this.invalidateSelf();
    }

    @Override
    public final void invalidateSelf() {
        super.invalidateSelf();
        if (this.themeColorEnabled) {
            View view = this.anchorRef != null ? (View)this.anchorRef.get() : null;
            if (view != null) {
                // Re-resolve the badge color when the night mode changes
                int uiMode = view.getContext().getResources().getConfiguration().uiMode & 0x30;
                if (this.lastUiMode != uiMode) {
                    this.lastUiMode = uiMode;
                    BadgeAttributes source = this.state;
                    int currentColor = source.resolvedState.b;
                    Context context = view.getContext();
                    VBadgeState.State resolvedState = source.resolvedState;
                    int[] colors = MiscUtils.styleColors(resolvedState.a, context, source.styleAttributes);
                    // Only the first resolved color is used. It is written to both states, the
                    // shape fill and fillPaint, and nothing changes when it already equals the
                    // current color.
                    if (colors != null) {
                        int color = colors[0];
                        if (color != currentColor) {
                            this.themeColorEnabled = true;
                            source.sourceState.b = color;
                            resolvedState.b = color;
                            this.updateBackgroundColor();
                            this.fillPaint.setColor(color);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        ViewGroup parentGroup = this.getParentGroup();
        View anchorView = this.anchorRef != null ? (View)this.anchorRef.get() : null;
        if (anchorView == null) {
            return;
        }
        this.attach(anchorView, parentGroup);
    }

    @Override
    public final boolean onStateChange(int[] state) {
        return super.onStateChange(state);
    }

    @Override
    public final boolean isStateful() {
        return false;
    }

    /**
     * Computes badge geometry. It requires a live context and anchor, and otherwise leaves every
     * cached value unchanged.
     */
    public final void updateBadgeBounds() {
        Context context = (Context)contextRef.get();
        View anchor = anchorRef == null ? null : (View) anchorRef.get();
        ViewGroup parent = getParentGroup();
        if (context != null && anchor != null) {
            // With a parent set, the anchor must be found inside it by id, by tag or by walking
            // ancestors. If found, the badge becomes the parent's foreground when none is set. If
            // not found, whatever foreground the parent has is cleared and geometry is not
            // updated.
            if (parent != null) {
                PathInterpolator interpolator = ViewHelper.EASE;
                boolean isDescendant = false;
                if (anchor.getParent() != null) {
                    int id = anchor.getId();
                    if (ViewIdUtils.isValidId(id)) {
                        isDescendant = parent.findViewById(id) == anchor;
                    } else {
                        Object tag = anchor.getTag();
                        isDescendant = tag != null ? parent.findViewWithTag(tag) == anchor : ViewHelper.isDescendant(anchor, parent);
                    }
                }

                if (isDescendant) {
                    if (getParentGroup().getForeground() == null) {
                        getParentGroup().setForeground(this);
                    }
                } else {
                    if (getParentGroup().getForeground() != null) {
                        getParentGroup().setForeground(null);
                    }
                    return;
                }
            }

            Rect rect = new Rect();
            Rect bounds = this.badgeBounds;
            rect.set(bounds);
            Rect anchorRect = this.anchorRect;
            // The anchor's drawing rect is translated into parent coordinates when a parent
            // exists, so the badge and its foreground host share one coordinate space.
            anchor.getDrawingRect(anchorRect);
            if (parent == null) {
                PathInterpolator interpolator = BadgeUtils.EASE_IN_OUT_INTERPOLATOR;
            } else {
                parent.offsetDescendantRectToMyCoords(anchor, anchorRect);
            }

            int offsetSum = this.state.getHorizontalOffset();
            VBadgeState.State resolvedState = this.state.resolvedState;
            boolean isMinusTwo = MiscUtils.textEquals(resolvedState.l, "-2");
            boolean isNumber = true;
            if (!isMinusTwo) {
                try {
                    Integer.parseInt(resolvedState.l);
                } catch (Throwable e) {
                    isNumber = false;
                }
            }

            // Numbers up to 9 use a circle whose radius is resolved g with a number or resolved f
            // without one. Any other text makes a pill with radius g and half width equal to half
            // the text width plus resolved h. For example, a text width of 20 and an h of 6 give a
            // half width of 16, so the pill is 32 wide.
            if (isNumber && this.getNumber() <= 9) {
                float radius = this.state.hasNumber() ? resolvedState.g : resolvedState.f;
                this.cornerRadius = radius;
                this.halfHeight = radius;
                this.halfWidth = radius;
            } else {
                this.halfHeight = this.cornerRadius = resolvedState.g;
                String text = this.getText();
                TextStyleState textStyle = this.textDrawer;
                float textWidth;
                // Text width is cached until the text paint changes
                if (!textStyle.textWidthDirty) {
                    textWidth = textStyle.textWidth;
                } else {
                    if (text == null) {
                        textWidth = 0.0F;
                    } else {
                        textWidth = textStyle.textPaint.measureText((CharSequence) text, 0, text.length());
                    }
                    textStyle.textWidth = textWidth;
                    textStyle.textWidthDirty = false;
                }
                this.halfWidth = textWidth / 2.0F + resolvedState.h;
            }

            // Vertical inset is resolved w plus u with a number or s without one. For example, an
            // anchor top of 100, a w of 2 and a u of 4 place centerY at 106 under the default
            // gravity.
            int verticalOffset = this.state.hasNumber() ? resolvedState.u.intValue() : resolvedState.s.intValue();
            int heightExpand = resolvedState.w.intValue() + verticalOffset;
            int scrollExpand = resolvedState.w;
            switch(this.state.getGravity()) {
                case 8388627:
                case 8388629:
                    // Center gravities ignore the vertical offset and add only w to the anchor's
                    // vertical midpoint.
                    this.centerY = (float)(anchorRect.bottom + anchorRect.top) / 2.0F + (float)scrollExpand;
                    break;
                case 8388691:
                case 8388693:
                    this.centerY = (float)(anchorRect.bottom - heightExpand);
                    break;
                default:
                    this.centerY = (float)(anchorRect.top + heightExpand);
            }

            // Horizontal inset is resolved v plus t with a number or r without one. The k flag
            // chooses whether the badge center lies outside or inside the anchor edge, and layout
            // direction 1 mirrors the edge.
            int horizontalOffset = this.state.hasNumber() ? resolvedState.t.intValue() : resolvedState.r.intValue();
            int widthExpand = resolvedState.v.intValue() + horizontalOffset;
            int gravity = this.state.getGravity();
            VBadgeState.State sourceState = this.state.sourceState;
            if (gravity != 8388627 && gravity != 8388659 && gravity != 8388691) {
                if (anchor.getLayoutDirection() == 0) {
                    if (sourceState.k) {
                        this.centerX = (float)anchorRect.right + this.halfWidth - (float)offsetSum - (float)widthExpand;
                    } else {
                        // End-side gravity in LTR without k keeps the badge inside the right edge.
                        // For example, a right edge of 200, a halfWidth of 8, an offsetSum of 0, a
                        // v of 2 and a t of 3 give centerX = 200 - 8 + 0 + 5 = 197.
                        this.centerX = (float)anchorRect.right - this.halfWidth + (float)offsetSum + (float)widthExpand;
                    }
                } else if (sourceState.k) {
                    this.centerX = (float)anchorRect.left - this.halfWidth + (float)offsetSum + (float)widthExpand;
                } else {
                    this.centerX = (float)anchorRect.left + this.halfWidth - (float)offsetSum - (float)widthExpand;
                }
            } else if (anchor.getLayoutDirection() == 0) {
                if (sourceState.k) {
                    this.centerX = (float)anchorRect.left - this.halfWidth + (float)offsetSum + (float)widthExpand;
                } else {
                    this.centerX = (float)anchorRect.left + this.halfWidth - (float)offsetSum - (float)widthExpand;
                }
            } else if (sourceState.k) {
                this.centerX = (float)anchorRect.right + this.halfWidth - (float)offsetSum - (float)widthExpand;
            } else {
                this.centerX = (float)anchorRect.right - this.halfWidth + (float)offsetSum + (float)widthExpand;
            }

            float left = this.centerX;
            float top = this.centerY;
            float right = this.halfWidth;
            float bottom = this.halfHeight;
            // Bounds come from the center plus or minus the half sizes, truncated to int, so
            // fractional centers can shift the rect by up to one pixel.
            bounds.set((int)(left - right), (int)(top - bottom), (int)(left + right), (int)(top + bottom));
            float radius = this.cornerRadius;
            BadgeShapeDrawable drawable = this.shapeDrawable;
            // Every corner is set to cornerRadius. With a circle the radius equals both half
            // sizes, and with a pill it equals the half height, which rounds the ends fully.
            ShapeAppearanceBuilder builder = ((ShapeAppearance) drawable.drawableState.shapeAppearance).toBuilder();
            builder.topLeftCornerSize = new AbsoluteCornerSize(radius);
            builder.topRightCornerSize = new AbsoluteCornerSize(radius);
            builder.bottomRightCornerSize = new AbsoluteCornerSize(radius);
            builder.bottomLeftCornerSize = new AbsoluteCornerSize(radius);
            ShapeAppearance appearance = builder.build();
            drawable.drawableState.shapeAppearance = appearance;
            drawable.invalidateSelf();
            // The shape's bounds are reset only when the rect actually moved, avoiding redundant
            // bounds-change work on each pass.
            if (!rect.equals(bounds)) {
                drawable.setBounds(bounds);
            }
        }
    }

    static {
        // Default theme attribute and fallback style used to resolve badge attributes.
        defStyleAttr = R.attr.vbadgeStyle;
        defStyleRes = R.style.TorviRia_VBadgeDrawable_Style_Rom13_5;
    }
}
