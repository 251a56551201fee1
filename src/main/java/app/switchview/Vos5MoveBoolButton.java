/*
 * Draws and configures a switch form of MoveBoolButton: a pill-shaped track filled with bgColor
 * and a round thumb whose position, radius and color follow animationFraction, which is 0 when off
 * and 1 when on. setupColors resolves six color lists against the drawable state into begin and
 * end colors. updateThumbColors blends those by animationFraction into bgColor, ringColorFinal and
 * ringRadius, which drawSwitch paints. When defaultColor is true, setupColors overrides the
 * resolved colors with fixed resources; setSwitchColors clears that flag and installs
 * caller-supplied lists. When maxHandWidth is 0, sizing comes from drawables set up through
 * initDrawables instead of dimension resources.
 */
package app.switchview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.PathInterpolator;

import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.components.R;

import app.compat.StringLogHelper;
import com.torviria.core.utils.LogUtils;
import util.StringUtils;
import vivo.util.VLog;

public final class Vos5MoveBoolButton extends MoveBoolButton {
    /**
     * Track width and view height in pixels, read from dimension resources in initDimensions and
     * used by onMeasure unless maxHandWidth is 0.
     */
    public int bgWidth;
    public int height;
    /**
     * Track fill color, blended by updateThumbColors and painted by drawSwitch.
     */
    public int bgColor;

    public Vos5MoveBoolButton(ContextBridge contextBridge) {
        super(contextBridge);
    }

    @Override
    public final void updateThumbColors() {
        this.ringColorCurrent = blendColor(this.animationFraction, this.ringBeginColor, this.ringEndColor);
        float offRadius = this.ringOffRadius;
        float radiusRange = this.ringOnRadius - offRadius;
        float fraction = this.animationFraction;
        // clamp the fraction to [0, 1]
        float clamped = 0.0f;
        if (!(fraction < 0.0f)) {
            clamped = 1.0f;
            if (!(fraction > 1.0f)) {
                clamped = fraction;
            }
        }
        // Radius moves linearly from the off radius to the on radius. For example, off 10, on 14
        // and fraction 0.5 give 4 × 0.5 + 10 = 12, while fraction 1.2 clamps to 1 and gives 14.
        this.ringRadius = radiusRange * clamped + offRadius;
        // Thumb and track colors pass the unclamped fraction to blendColor.
        this.ringColorFinal = blendColor(fraction, this.thumbBeginColor, this.thumbEndColor);
        float currentFraction = this.animationFraction;
        this.bgColor = blendColor(currentFraction, this.bgBeginColor, this.bgEndColor);
        // Ends with a redraw request, so callers such as the update listener need not invalidate
        // after calling this.
        invalidate();
    }

    @Override
    public final void drawSwitch(Canvas canvas) {
        // Track size is reread from resources on every draw; getDimensionPixelSize rounds to at
        // least one pixel, while getDimensionPixelOffset truncates.
        this.bgOnHeight = getResources().getDimensionPixelSize(R.dimen.torviria_vcomponents_vos5moveboolbutton_bg_height_vos5_0);
        this.bgOffWidth = getResources().getDimensionPixelOffset(R.dimen.torviria_vcomponents_vos5moveboolbutton_bg_width_vos5_0);
        // clamp the fraction to [0, 1]
        float fraction = this.animationFraction;
        if (!(fraction < 0.0f)) {
            if (fraction > 1.0f) {
                fraction = 1.0f;
            }
        } else {
            fraction = 0.0f;
        }
        // Stores the fraction limited to [0, 1]; for example, -0.05 becomes 0 and 1.15 becomes 1.
        this.clampedFraction = fraction;
        int centeY = getHeight() / 2;
        // Uses integer halves. With bgOnHeight 24 and a view height of 40, the track spans y 8 to
        // 32 around center 20 with corner radius 12, so its ends are half circles.
        int bgRadius = this.bgOnHeight / 2;
        // The same paint draws track and thumb, so style and color are set again before each
        // shape.
        Paint paint = this.ringPaint;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(this.bgColor);
        int i = this.paddingLeft;
        RectF rectF = new RectF(i, centeY - bgRadius, this.bgOffWidth + i, centeY + bgRadius);
        canvas.drawRoundRect(rectF, bgRadius, bgRadius, paint);
        float cx = this.paddingLeft;
        float offRadius = this.ringOffRadius;
        // scaleOffset receives the track end minus the off radius, the on radius, the fraction,
        // and the leftmost thumb center paddingLeft + ringOffRadius.
        float thumbX = StringUtils.scaleOffset(this.bgOffWidth - offRadius, this.ringOnRadius, this.animationFraction, cx + offRadius);
        paint.setColor(this.ringColorFinal);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(thumbX, centeY, this.ringRadius, paint);
    }

    @Override
    public final void initDimensions(Context context) {
        this.bgWidth = getResources().getDimensionPixelOffset(R.dimen.torviria_vcomponents_vos5moveboolbutton_bg_width_vos5_0);
        this.height = getResources().getDimensionPixelOffset(R.dimen.torviria_vcomponents_vos5moveboolbutton_height_vos5_0);
        // SwitchAnimatorListener also puts this interpolator back on checkedOnAnimator and
        // checkedOffAnimator when a transition ends.
        this.animDuration = 350;
        this.springInterpolator = new PathInterpolator(0.28f, 0.4f, 0.2f, 1.0f);
        // Scales the system touch slop by 1.5 and truncates it; for example, a slop of 8 px gives
        // 12.
        this.touchSlop = (int) (ViewConfiguration.get(context).getScaledTouchSlop() * 1.5f);
        float scale = getContext().getResources().getDisplayMetrics().density;
        int i = maxHandWidth;
        // With maxHandWidth 0, sizing is left to initDrawables and the method returns early,
        // skipping the padding, radius, image state and initAnimators steps below. context must
        // then be a ContextBridge, or the cast throws ClassCastException.
        if (i == 0) {
            initDrawables((ContextBridge) context);
            return;
        }
        int padding = (int) (0.0f * scale);
        this.paddingBottom = padding;
        this.paddingTop = padding;
        this.paddingRight = padding;
        this.paddingLeft = padding;
        setPadding(padding, padding, padding, padding);
        this.bgOffLineWidth = getResources().getDimension(R.dimen.torviria_vcomponents_vmoveboolbutton_bg_off_line_width_vos6_0);
        this.ringLineWidth = getResources().getDimension(R.dimen.torviria_vcomponents_vmoveboolbutton_ring_line_width_vos6_0);
        this.bgOffHeight = getResources().getDimension(R.dimen.torviria_vcomponents_vmoveboolbutton_bg_off_height_vos6_0);
        // Half the view height with integer division, so height 25 gives 12. The on radius is set
        // equal, so ringRadius from updateThumbColors stays the same in both states.
        this.ringOffRadius = this.height / 2;
        this.ringOnRadius = this.ringOffRadius;
        setImageState(new int[]{16842912}, true);
        // Runs last, after duration, interpolator and radii are assigned.
        initAnimators();
    }

    @Override
    public final void initColors() {
        // ColorStateList.valueOf makes single-color lists, so setupColors resolves each to the
        // same color in any drawable state.
        ContextBridge contextBridge = this.contextBridge;
        // Fills all six lists from fixed resources. With defaultColor true, setupColors replaces
        // the list colors with these resources again.
        this.bgBeginColorList = ColorStateList.valueOf(contextBridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_bg_beginColor_vos5_0));
        this.bgEndColorList = ColorStateList.valueOf(contextBridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_bg_endColor_vos5_0));
        this.thumbBeginColorList = ColorStateList.valueOf(contextBridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_thumb_beginColor_vos5_0));
        this.thumbEndColorList = ColorStateList.valueOf(contextBridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_thumb_endColor_vos5_0));
        this.ringBeginColorList = ColorStateList.valueOf(contextBridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_ring_beginColor_vos5_0));
        this.ringEndColorList = ColorStateList.valueOf(contextBridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_ring_endColor_vos5_0));
        this.defaultColor = true;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = this.bgWidth;
        int height = this.height;
        // In drawable mode the view measures to bgOnDrawable's intrinsic size, so bgOnDrawable
        // must be non-null here.
        if (maxHandWidth == 0) {
            Drawable drawable = this.bgOnDrawable;
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();
            int chosenWidth = drawableWidth;
            height = drawableHeight;
            width = chosenWidth;
        }
        // Padding is added on both axes; for example, width 48, height 28 and padding 0 give 48 ×
        // 28. The measure specs passed in are not read.
        int h = height + this.paddingTop + this.paddingBottom;
        int w = width + this.paddingLeft + this.paddingRight;
        setMeasuredDimension(w, h);
        // Each measure snaps animationFraction to 1 for checked and 0 for unchecked, replacing any
        // mid-animation value.
        if (this.checked) {
            this.animationFraction = 1.0f;
        } else {
            this.animationFraction = 0.0f;
        }
        if (this.useDrawableMode) {
            updateThumbColors();
        }
        // Records at measure time whether the layout runs right to left.
        this.rtlMirror = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public final void setupColors() {
        // Each list is resolved against the current drawable state, giving 0 when no state
        // matches.
        this.bgBeginColor = this.bgBeginColorList.getColorForState(getDrawableState(), 0);
        this.bgEndColor = this.bgEndColorList.getColorForState(getDrawableState(), 0);
        this.thumbBeginColor = this.thumbBeginColorList.getColorForState(getDrawableState(), 0);
        this.thumbEndColor = this.thumbEndColorList.getColorForState(getDrawableState(), 0);
        this.ringBeginColor = this.ringBeginColorList.getColorForState(getDrawableState(), 0);
        this.ringEndColor = this.ringEndColorList.getColorForState(getDrawableState(), 0);
        StringBuilder stateLog = new StringBuilder();
        stateLog.append("-->setupColors(), (1): mDefaultColor=");
        stateLog.append(this.defaultColor);
        stateLog.append(" bg_beginColor=");
        StringLogHelper.appendHexInt(this.bgBeginColor, stateLog, " bg_endColor=");
        StringLogHelper.appendHexInt(this.bgEndColor, stateLog, " thumb_beginColor=");
        StringLogHelper.appendHexInt(this.thumbBeginColor, stateLog, " thumb_endColor=");
        StringLogHelper.appendHexInt(this.thumbEndColor, stateLog, " ring_beginColor=");
        StringLogHelper.appendHexInt(this.ringBeginColor, stateLog, " ring_endColor=");
        stateLog.append(Integer.toHexString(this.ringEndColor));
        LogUtils.debug("VOS5MoveBoolButton", stateLog.toString());
        // Without default colors the state-resolved values stand. With them, the resource colors
        // below replace all six, copied first into bgBeginColor_rom14 and the other _rom14 fields.
        if (!this.defaultColor) {
            return;
        }
        ContextBridge contextBridge = this.contextBridge;
        int color = contextBridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_bg_beginColor_vos5_0);
        this.bgBeginColor_rom14 = color;
        boolean utilsFlag = com.torviria.core.utils.SystemTheme.dynamicColorOn;
        this.bgBeginColor_rom14 = color;
        int bgEnd = contextBridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_bg_endColor_vos5_0);
        this.bgEndColor_rom14 = bgEnd;
        int thumbBegin = contextBridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_thumb_beginColor_vos5_0);
        this.thumbBeginColor_rom14 = thumbBegin;
        int thumbEnd = contextBridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_thumb_endColor_vos5_0);
        this.thumbEndColor_rom14 = thumbEnd;
        int ringBegin = contextBridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_ring_beginColor_vos5_0);
        this.ringBeginColor_rom14 = ringBegin;
        int ringEnd = contextBridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_ring_endColor_vos5_0);
        this.ringEndColor_rom14 = ringEnd;
        this.bgBeginColor = this.bgBeginColor_rom14;
        this.bgEndColor = this.bgEndColor_rom14;
        this.thumbBeginColor = this.thumbBeginColor_rom14;
        this.thumbEndColor = this.thumbEndColor_rom14;
        this.ringBeginColor = this.ringBeginColor_rom14;
        this.ringEndColor = this.ringEndColor_rom14;
        StringBuilder defaultLog = new StringBuilder();
        defaultLog.append("-->setupColors(), (2): bg_beginColor=");
        StringLogHelper.appendHexInt(this.bgBeginColor, defaultLog, " bg_endColor=");
        StringLogHelper.appendHexInt(this.bgEndColor, defaultLog, " thumb_beginColor=");
        StringLogHelper.appendHexInt(this.thumbBeginColor, defaultLog, " thumb_endColor=");
        StringLogHelper.appendHexInt(this.thumbEndColor, defaultLog, " ring_beginColor=");
        StringLogHelper.appendHexInt(this.ringBeginColor, defaultLog, " ring_endColor=");
        defaultLog.append(Integer.toHexString(this.ringEndColor));
        LogUtils.debug("VOS5MoveBoolButton", defaultLog.toString());
    }

    @Override
    public final void setMyDynamicColor() {
        boolean thumbEndFlag = com.torviria.core.utils.SystemTheme.dynamicColorOn;
        boolean bgEndFlag = com.torviria.core.utils.SystemTheme.dynamicColorOn;
        // Writes thumb and background colors directly, bypassing the color lists, then
        // updateThumbColors reblends bgColor and ringColorFinal; ring colors are left unchanged.
        // bgEndColor shifts a scaled alpha into the top byte of the ARGB int.
        this.thumbEndColor = 0;
        this.bgEndColor = ((int) (Color.alpha(0) * 0.2f)) << 24;
        boolean thumbBeginFlag = com.torviria.core.utils.SystemTheme.dynamicColorOn;
        boolean ringFlag = com.torviria.core.utils.SystemTheme.dynamicColorOn;
        this.thumbBeginColor = 0;
        boolean bgBeginFlag = com.torviria.core.utils.SystemTheme.dynamicColorOn;
        this.bgBeginColor = 0;
        updateThumbColors();
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        boolean thumbEndFlag = com.torviria.core.utils.SystemTheme.dynamicColorOn;
        boolean bgEndFlag = com.torviria.core.utils.SystemTheme.dynamicColorOn;
        this.thumbEndColor = 0;
        // Same steps as setMyDynamicColor, with 0.4 instead of 0.2 as the alpha factor for
        // bgEndColor.
        this.bgEndColor = ((int) (Color.alpha(0) * 0.4f)) << 24;
        boolean thumbBeginFlag = com.torviria.core.utils.SystemTheme.dynamicColorOn;
        boolean ringFlag = com.torviria.core.utils.SystemTheme.dynamicColorOn;
        this.thumbBeginColor = 0;
        boolean bgBeginFlag = com.torviria.core.utils.SystemTheme.dynamicColorOn;
        this.bgBeginColor = 0;
        updateThumbColors();
    }

    @Override
    public void setSwitchColors(ColorStateList... colors) {
        // Nothing changes unless useNewAnimation is set, not even defaultColor.
        if (!this.useNewAnimation) {
            return;
        }
        // Lists are taken only from a six-element array; a null entry keeps the current list, and
        // entries 4 and 5 are not read. With any other length no list changes, yet defaultColor is
        // still cleared and refreshColors still runs.
        if (colors.length == 6) {
            ColorStateList tempColor = colors[0];
            if (tempColor != null) {
                this.bgBeginColorList = tempColor;
            }
            ColorStateList bgEndList = colors[1];
            if (bgEndList != null) {
                this.bgEndColorList = bgEndList;
            }
            ColorStateList thumbBeginList = colors[2];
            if (thumbBeginList != null) {
                this.thumbBeginColorList = thumbBeginList;
            }
            ColorStateList thumbEndList = colors[3];
            if (thumbEndList != null) {
                this.thumbEndColorList = thumbEndList;
            }
            // the ring reuses the thumb colors
            if (thumbBeginList != null) {
                this.ringBeginColorList = thumbBeginList;
            }
            if (thumbEndList != null) {
                this.ringEndColorList = thumbEndList;
            }
        }
        this.defaultColor = false;
        VLog.d("VOS5MoveBoolButton", "-->setSwitchColors(), mDefaultColor=" + this.defaultColor + " colorsLength=" + colors.length);
        refreshColors();
    }

    @Override
    public final void setViewDefaultColor() {
        // Only logs and calls refreshColors; defaultColor is left as it is.
        LogUtils.debug("VOS5MoveBoolButton", "-->setViewDefaultColor()");
        refreshColors();
    }
}
