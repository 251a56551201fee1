/*
 * Lays out the tab views in a row and paints the selected-tab indicator, using the owning holder's
 * selectedIndicator drawable, whose bounds it keeps current. Measuring gives tabs equal widths in
 * segment style 12, or in fixed mode or gravity 2, and can switch the holder to mode 0 when the
 * tabs do not fit. animateIndicatorToTab runs indicatorAnimator, which tweens the drawable's
 * horizontal edges from the current tab to the target tab. When the halo conditions hold, it also
 * runs expand and shrink animators for shadow, light and scale. onLayout either retargets a
 * running animation or snaps the indicator to the selected child. draw then sets the vertical
 * edges and paints the indicator before the view's own drawing.
 */
package tabs;

import app.compat.StringLogHelper;
import app.compat2.DensityUtils;
import app.defaults.Defaults;
import app.resources.DeviceUtils2;
import app.resources.ResUtils;
import app.search.view.PositionAnimListener;
import app.tabs.SegmentIndicatorController;
import app.view.AccessibilityHelper;
import androidx.core.view.ViewCompat;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torviria.core.utils.TorviRiaLog;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.tabs.R;

import java.util.WeakHashMap;

public final class TabLayoutInternal extends LinearLayout {
    /**
     * End value of the light expand animator and start value of the light shrink animator; fixed
     * at 1 by the constructor.
     */
    public final float baseRadius;
    /**
     * Height used by draw before it is multiplied by scale; set together with minIndicatorHeight
     * in setSelectedIndicatorHeight.
     */
    public float indicatorHeight;
    public float indicatorRadius;
    public final Paint indicatorPaint;
    public boolean indicatorShadowEnabled;
    /**
     * Produces a fraction from 0 to 1 that tweens the indicator between two tab views. onLayout
     * checks whether it is running to decide between retargeting and snapping.
     */
    public ValueAnimator indicatorAnimator;
    public final AnimationConfigHolder tabLayout;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Left and right edges recorded by updateCurrentIndicator just before an animation starts.
     */
    public int lastIndicatorLeft = 0;
    public int lastIndicatorRight = 0;
    /**
     * Set to true when an indicator animation starts. While it is true and the animator is not
     * running, onLayout leaves the indicator alone.
     */
    public boolean animating = false;
    /**
     * Child index of the selected tab; -1 means none, and getChildAt(-1) gives null, which the
     * bounds helpers turn into an empty rectangle.
     */
    public int selectedPosition = -1;
    public float positionOffset = 0.0f;
    /**
     * Cleared at the start of every onLayout.
     */
    public boolean layoutDirty = false;
    /**
     * Shadow offset and blur used in draw's shadow layer when the light effect is off.
     */
    public float shadowOffsetY = 0.0f;
    public float shadowBlurRadius = 0.0f;
    /**
     * Peak value of the shadow halo unless the holder supplies a custom radius; must be positive
     * for the halo to run.
     */
    public float shadowRadius = 0.0f;
    /**
     * Multiplies the indicator height and corner radius in draw; 1 draws them unscaled.
     */
    public float scale = 1.0f;
    public ValueAnimator expandShadowAnimator;
    public ValueAnimator shrinkShadowAnimator;
    public ValueAnimator expandLightAnimator;
    public ValueAnimator shrinkLightAnimator;
    /**
     * Set from the drawable's height; must be positive for the halo animation to run.
     */
    public float minIndicatorHeight = 0;
    public float selectedRadius = 0;
    /**
     * Both maxima are 1.45 times their base values, the same factor as the peak of
     * scaleUpAnimator.
     */
    public float maxIndicatorRadius = 0;
    public float maxIndicatorHeight = 0;
    public ValueAnimator scaleUpAnimator;
    public ValueAnimator scaleDownAnimator;
    public boolean haloAnimating;

    /**
     * Sets up the indicator paint and ties this row to the holder whose drawable, colors and
     * animation settings it reads.
     */
    public TabLayoutInternal(AnimationConfigHolder tabLayoutBase, ContextBridge context) {
        super(context);
        this.tabLayout = tabLayoutBase;
        this.baseRadius = 1.0f;
        this.shadowOffsetY = 0.0f;
        this.indicatorRadius = 0.0f;
        this.scale = 1.0f;
        // A ViewGroup that will not draw may skip draw() entirely, so this is needed for the draw
        // override to paint the indicator.
        setWillNotDraw(false);
        this.indicatorPaint = new Paint();
        this.indicatorPaint.setAntiAlias(true);
        this.indicatorPaint.setStyle(Paint.Style.FILL);
        // Segment style 12 draws a round rect with a shadow layer, which older
        // hardware-accelerated rendering ignores for shapes, so this view renders in software.
        if (tabLayoutBase.indicatorStyle == 12) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, this.indicatorPaint);
        }
    }

    /**
     * Non-positive values are ignored and keep the previous radius. For example, 8 sets the
     * current radius to 8 and the maximum to 11.6.
     */
    public void setSelectedIndicatorRadius(float selected) {
        if (selected <= 0.0f) {
            return;
        }
        this.selectedRadius = selected;
        this.indicatorRadius = selected;
        this.maxIndicatorRadius = selected * 1.45f;
    }

    /**
     * Non-positive values are ignored, which keeps isRunnableHaloAnim false if no shadow was ever
     * set.
     */
    public void setSelectedIndicatorShadow(float shadow) {
        if (shadow <= 0.0f) {
            return;
        }
        this.shadowRadius = shadow;
    }

    /**
     * Keeps the drawable's left and right, moves its top to 0 and its bottom to height, and
     * derives all three heights from the result. For example, 4 gives min 4 and max 5.8.
     * requestLayout makes the new height take effect.
     */
    public void setSelectedIndicatorHeight(int height) {
        Drawable indicatorDrawable = this.tabLayout.selectedIndicator;
        Rect rect = indicatorDrawable.getBounds();
        indicatorDrawable.setBounds(rect.left, 0, rect.right, height);
        float newHeight = indicatorDrawable.getBounds().height();
        this.minIndicatorHeight = newHeight;
        this.indicatorHeight = newHeight;
        this.maxIndicatorHeight = newHeight * 1.45f;
        requestLayout();
    }

    public Rect getIndicatorBounds() {
        return this.tabLayout.selectedIndicator.getBounds();
    }

    /**
     * Fractional position of the indicator; for example, selected 1 with offset 0.25 gives 1.25.
     */
    public float getIndicatorPosition() {
        return this.selectedPosition + this.positionOffset;
    }

    public void setIndicatorShadowEnable(boolean enable) {
        this.indicatorShadowEnabled = enable;
    }

    /**
     * Writes straight into the Rect returned by getBounds, which is the drawable's own bounds
     * object, so the change shows without a setBounds call. It then schedules a redraw on the next
     * animation frame.
     */
    public void setSegmentIndicatorBounds(Rect bounds) {
        Rect rect = this.tabLayout.selectedIndicator.getBounds();
        rect.left = bounds.left;
        rect.right = bounds.right;
        rect.top = bounds.top;
        rect.bottom = bounds.bottom;
        WeakHashMap weakHashMap = AccessibilityHelper.viewMap;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void setLayoutDirty(boolean isDirty) {
        this.layoutDirty = isDirty;
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.tabLayout.indicatorStyle == 12) {
            // Segment style: every visible tab gets the width of the widest one.
            int childCount = getChildCount();
            int maxWidth = 0;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    ViewGroup.LayoutParams childParams = child.getLayoutParams();
                    // Children without params get wrap-content params before being measured at
                    // their natural, unconstrained width.
                    if (childParams == null) {
                        childParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    child.setLayoutParams(childParams);
                    child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
                }
            }
            int availableWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            // If the widest tab times the count overflows, the space is split evenly. For example,
            // 3 tabs at 150 px in 400 px become 133 px each.
            if (maxWidth * childCount > availableWidth) {
                maxWidth = availableWidth / childCount;
            }
            for (int i = 0; i < childCount; i++) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getChildAt(i).getLayoutParams();
                if (params.width != maxWidth || params.weight != 0.0f) {
                    params.width = maxWidth;
                    params.weight = 0.0f;
                }
            }
            // Measures again so the equal widths just written take effect.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Without an exact width there is no fixed space to share, so the first pass stands.
        if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.EXACTLY) {
            return;
        }
        if (this.tabLayout.mode == AnimationConfigHolder.MODE_FIXED || this.tabLayout.tabGravity == 2) {
            int childCountInternal = getChildCount();
            // Ratio of selected to unselected text size; for example, 18 over 12 gives 1.5. Any
            // value within 1e-6 of 1 means no scaling.
            float scaleRatio = this.tabLayout.selectedTextSize / this.tabLayout.unselectedTextSize;
            boolean isScale = Math.abs(scaleRatio - 1.0f) > 1.0E-6;
            int maxWidth2 = 0;
            for (int i = 0; i < childCountInternal; i++) {
                View child2 = getChildAt(i);
                if (child2.getVisibility() == View.VISIBLE) {
                    int childWidth;
                    if ((child2 instanceof TabContentView) && isScale) {
                        TabContentView tabView = (TabContentView) child2;
                        View titleView = tabView.titleView;
                        if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
                            float childScale = tabView.titleView.getScaleX();
                            // Reserve room for the title when it is scaled up on selection.
                            int extraWidth = scaleRatio > childScale
                                    ? (int) ((scaleRatio - childScale) / childScale * tabView.titleView.getMeasuredWidth())
                                    : 0;
                            childWidth = tabView.getMeasuredWidth() + extraWidth;
                        } else {
                            childWidth = tabView.getMeasuredWidth();
                        }
                    } else {
                        childWidth = child2.getMeasuredWidth();
                    }
                    maxWidth2 = Math.max(maxWidth2, childWidth);
                }
            }
            // If no visible tab has a positive width, the first pass is kept.
            if (maxWidth2 <= 0) {
                return;
            }
            int padding = DensityUtils.dp2px(16) * 2;
            // If equal widths do not fit within the measured width minus 16 dp on each side, the
            // holder switches to mode 0 and rebuilds its tab views. A zero measured width does not
            // force the switch while keepFixedMode is set.
            if (maxWidth2 * childCountInternal > getMeasuredWidth() - padding
                    && (getMeasuredWidth() != 0 || !this.tabLayout.keepFixedMode)) {
                this.tabLayout.mode = 0;
                this.tabLayout.updateTabViews(false);
            } else {
                boolean isRecalculateWidth = false;
                for (int i = 0; i < childCountInternal; i++) {
                    LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) getChildAt(i).getLayoutParams();
                    if (params2.width != maxWidth2 || params2.weight != 0.0f) {
                        params2.width = maxWidth2;
                        params2.weight = 0.0f;
                        isRecalculateWidth = true;
                    }
                }
                // Measures a second time only when some tab's params actually changed.
                if (!isRecalculateWidth) {
                    return;
                }
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Returns true only when the indicator has height, a shadow radius is set, the position
     * changes and the shadow effect is enabled. Debug builds log each input.
     */
    public final boolean isRunnableHaloAnim(int currentPosition, int targetPosition) {
        boolean logEnable = TorviRiaLog.DEBUG;
        if (logEnable) {
            StringLogHelper.appendAndLog(new StringBuilder("isRunnableHaloAnim----minIndicatorHeight:")
                    .append(this.minIndicatorHeight).append(" maxRadiusShadow:").append(this.shadowRadius)
                    .append(" currentPosition != targetPosition:").append(currentPosition != targetPosition)
                    .append(" isLightEffectEnable:"), this.indicatorShadowEnabled, "VTabLayoutInternal");
        }
        return this.minIndicatorHeight > 0.0f && this.shadowRadius > 0.0f && currentPosition != targetPosition && this.indicatorShadowEnabled;
    }

    /**
     * Snaps the indicator's horizontal edges to the selected child while keeping its top and
     * bottom. It then tells the holder the indicator changed. With no selected child the edges
     * become 0 and 0.
     */
    public final void updateIndicatorToSelected() {
        View selectedTitle = getChildAt(this.selectedPosition);
        Drawable indicator = this.tabLayout.selectedIndicator;
        RectF bounds = calculateIndicatorBounds(selectedTitle);
        indicator.setBounds((int) bounds.left, indicator.getBounds().top, (int) bounds.right, indicator.getBounds().bottom);
        AnimationConfigHolder.notifyIndicatorChanged(this.tabLayout, false);
    }

    /** The indicator spans the whole tab view; none gives an empty rectangle. */
    public static RectF calculateIndicatorBounds(View tab) {
        if (tab == null) {
            return new RectF();
        }
        return new RectF(tab.getLeft(), tab.getTop(), tab.getRight(), tab.getBottom());
    }

    /**
     * Moves the indicator's horizontal edges from the start tab's to the end tab's by fraction
     * (0.5 halfway), keeping its vertical placement.
     */
    public final void tweenIndicatorPosition(View startTitle, View endTitle, float fraction) {
        Drawable indicator = this.tabLayout.selectedIndicator;
        // A missing start view, or one not yet laid out (width 0), makes the indicator jump
        // straight to the end tab.
        if (startTitle == null || startTitle.getWidth() <= 0) {
            RectF end = calculateIndicatorBounds(endTitle);
            indicator.setBounds((int) end.left, indicator.getBounds().top, (int) end.right, indicator.getBounds().bottom);
        } else {
            RectF start = calculateIndicatorBounds(startTitle);
            RectF end = calculateIndicatorBounds(endTitle);
            // Rounded linear interpolation of each edge. For example, start 0 to 100, end 200 to
            // 320 and fraction 0.25 give left 50 and right 155.
            int left = Math.round(start.left + (end.left - start.left) * fraction);
            int right = Math.round(start.right + (end.right - start.right) * fraction);
            indicator.setBounds(left, indicator.getBounds().top, right, indicator.getBounds().bottom);
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Records the drawable's current edges only when they differ from the last recorded pair; a
     * null drawable leaves the record unchanged.
     */
    public final void updateCurrentIndicator() {
        Drawable indicator = this.tabLayout.selectedIndicator;
        if (indicator != null && (this.lastIndicatorLeft != indicator.getBounds().left || this.lastIndicatorRight != this.tabLayout.selectedIndicator.getBounds().right)) {
            boolean isLog = TorviRiaLog.DEBUG;
            if (isLog) {
                TorviRiaLog.d("updateCurrentIndicator last : [" + this.lastIndicatorLeft + "," + this.lastIndicatorRight + "] ,current : [" + this.tabLayout.selectedIndicator.getBounds().left + "," + this.tabLayout.selectedIndicator.getBounds().right + "]");
            }
            this.lastIndicatorLeft = this.tabLayout.selectedIndicator.getBounds().left;
            this.lastIndicatorRight = this.tabLayout.selectedIndicator.getBounds().right;
        }
    }

    /**
     * toPosition serves as the total duration in milliseconds. With forceRedraw true, new
     * animators are built and started. With forceRedraw false, the existing indicatorAnimator
     * keeps its timing and only its update listener is replaced, so it must already exist.
     */
    public final void animateIndicatorToTab(int targetPosition, int toPosition, boolean forceRedraw) {
        // The views are captured once. onLayout passes selectedPosition as the target, so both
        // views are the same child and the running fraction pins the indicator to that child's new
        // edges.
        View currentView = getChildAt(this.selectedPosition);
        View targetView = getChildAt(targetPosition);
        boolean runHalo = isRunnableHaloAnim(this.selectedPosition, targetPosition);
        // With no view at the target index there is nothing to animate toward, so the indicator
        // snaps to the selected tab instead.
        if (targetView == null) {
            updateIndicatorToSelected();
            return;
        }
        ValueAnimator.AnimatorUpdateListener updater = animation -> tweenIndicatorPosition(currentView, targetView, animation.getAnimatedFraction());
        if (forceRedraw) {
            // The halo grows during the first 28% of the move and shrinks during the rest.
            int duration = (int) (toPosition * 0.28f);
            int targetDuration = toPosition - duration;
            if (runHalo) {
                // Cancels any halo still running from an earlier switch so two sets never drive
                // the same values at once.
                if (this.expandShadowAnimator != null) {
                    this.expandShadowAnimator.cancel();
                }
                if (this.shrinkShadowAnimator != null) {
                    this.shrinkShadowAnimator.cancel();
                }
                if (this.expandLightAnimator != null) {
                    this.expandLightAnimator.cancel();
                }
                if (this.shrinkLightAnimator != null) {
                    this.shrinkLightAnimator.cancel();
                }
                float yOffset;
                // Peak shadow value: the holder's custom radius when it asks for one, otherwise
                // shadowRadius.
                if (this.tabLayout.useCustomShadowRadius) {
                    yOffset = this.tabLayout.customShadowRadius;
                } else {
                    yOffset = this.shadowRadius;
                }
                this.expandShadowAnimator = ValueAnimator.ofFloat(0.0f, yOffset);
                this.expandShadowAnimator.setInterpolator(this.tabLayout.expandInterpolator);
                this.expandShadowAnimator.setDuration(duration);
                this.expandShadowAnimator.addUpdateListener(new HaloUpdateListener(this, 1));
                this.expandShadowAnimator.addListener(new HaloAnimatorListener(this, 0));
                float lightAlpha = this.baseRadius;
                this.expandLightAnimator = ValueAnimator.ofFloat(0.0f, lightAlpha);
                this.expandLightAnimator.setInterpolator(this.tabLayout.expandInterpolator);
                this.expandLightAnimator.setDuration(duration);
                this.expandLightAnimator.addUpdateListener(new HaloUpdateListener(this, 2));
                this.shrinkShadowAnimator = ValueAnimator.ofFloat(yOffset, 0.0f);
                this.shrinkShadowAnimator.setInterpolator(this.tabLayout.shrinkInterpolator);
                this.shrinkShadowAnimator.setDuration(targetDuration);
                this.shrinkShadowAnimator.addUpdateListener(new HaloUpdateListener(this, 3));
                this.shrinkShadowAnimator.addListener(new HaloAnimatorListener(this, 1));
                this.shrinkLightAnimator = ValueAnimator.ofFloat(lightAlpha, 0.0f);
                this.shrinkLightAnimator.setInterpolator(this.tabLayout.shrinkInterpolator);
                this.shrinkLightAnimator.setDuration(targetDuration);
                this.shrinkLightAnimator.addUpdateListener(new HaloUpdateListener(this, 4));
                if (this.scaleUpAnimator != null) {
                    this.scaleUpAnimator.cancel();
                }
                if (this.scaleDownAnimator != null) {
                    this.scaleDownAnimator.cancel();
                }
                // Scale rises to 1.45, the same factor used for the max height and radius, then
                // falls back to 1 over the remaining time.
                this.scaleUpAnimator = ValueAnimator.ofFloat(1.0f, 1.45f);
                this.scaleUpAnimator.setDuration(duration);
                this.scaleUpAnimator.setInterpolator(this.tabLayout.expandInterpolator);
                this.scaleUpAnimator.addUpdateListener(new HaloUpdateListener(this, 5));
                this.scaleDownAnimator = ValueAnimator.ofFloat(1.45f, 1.0f);
                this.scaleDownAnimator.setDuration(targetDuration);
                this.scaleDownAnimator.setInterpolator(this.tabLayout.expandInterpolator);
                this.scaleDownAnimator.addUpdateListener(new HaloUpdateListener(this, 0));
            }
            this.indicatorAnimator = new ValueAnimator();
            // A custom interpolator is used only when the ROM version is at least 14 and the
            // holder does not ask for the default one.
            if (DeviceUtils2.getMergedRomVersion(getContext()) >= 14.0f && !this.tabLayout.useDefaultInterpolator) {
                this.indicatorAnimator.setInterpolator(this.tabLayout.indicatorInterpolator);
            } else {
                this.indicatorAnimator.setInterpolator(Defaults.DEFAULT_LISTENER);
            }
            this.indicatorAnimator.setDuration(toPosition);
            this.indicatorAnimator.setFloatValues(0.0f, 1.0f);
            this.indicatorAnimator.addUpdateListener(updater);
            this.indicatorAnimator.addListener(new PositionAnimListener(targetPosition, 1, this));
            // Only the first animation after the static flag is set waits 80 ms; clearing the flag
            // lets later ones start at once.
            if (AnimationConfigHolder.delayFirstAnimation) {
                this.indicatorAnimator.setStartDelay(80L);
                AnimationConfigHolder.delayFirstAnimation = false;
            }
            // Set before start so an onLayout during the first frames does not snap the indicator
            // back.
            this.animating = true;
            updateCurrentIndicator();
            this.indicatorAnimator.start();
            // Each shrink animator waits for the expand duration, so growth and shrinking run one
            // after the other while the move runs for the full duration.
            if (runHalo) {
                this.scaleUpAnimator.start();
                this.scaleDownAnimator.setStartDelay(duration);
                this.scaleDownAnimator.start();
                this.expandShadowAnimator.start();
                this.shrinkShadowAnimator.setStartDelay(duration);
                this.shrinkShadowAnimator.start();
                this.expandLightAnimator.start();
                this.shrinkLightAnimator.setStartDelay(duration);
                this.shrinkLightAnimator.start();
                return;
            }
            return;
        }
        // Without this removal the old listener would keep tweening toward the previous views
        // alongside the new one.
        this.indicatorAnimator.removeAllUpdateListeners();
        this.indicatorAnimator.addUpdateListener(updater);
    }

    @Override // android.view.ViewGroup
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        setLayoutDirty(false);
        super.onLayout(changed, left, top, right, bottom);
        ValueAnimator animator = this.indicatorAnimator;
        if (animator != null && animator.isRunning()) {
            // A locked indicator keeps following its old tween during layout.
            if (!this.tabLayout.indicatorLocked) {
                SegmentIndicatorController controller = this.tabLayout.segmentIndicatorController;
                if (!controller.flinging) {
                    ValueAnimator pressAnimator = controller.pressAnimator;
                    if (pressAnimator == null || !pressAnimator.isRunning()) {
                        animateIndicatorToTab(this.selectedPosition, -1, false);
                    }
                }
            }
        } else if (!this.animating) {
            SegmentIndicatorController controller = this.tabLayout.segmentIndicatorController;
            if (!controller.flinging) {
                ValueAnimator pressAnimator = controller.pressAnimator;
                if (pressAnimator == null || !pressAnimator.isRunning()) {
                    updateIndicatorToSelected();
                }
            }
        }
    }

    @Override // android.view.View
    public final void draw(Canvas canvas) {
        AnimationConfigHolder.drawUnderlay(this.tabLayout, canvas);
        if (this.tabLayout.indicatorStyle == 12) {
            Rect drawableRect = this.tabLayout.selectedIndicator.getBounds();
            // Segment rectangle: the drawable's horizontal span and the full view height, inset on
            // every side by ResUtils.resolveResourceId(2).
            RectF rect = new RectF(drawableRect.left + ResUtils.resolveResourceId(2), ResUtils.resolveResourceId(2), drawableRect.right - ResUtils.resolveResourceId(2), getHeight() - ResUtils.resolveResourceId(2));
            this.indicatorPaint.reset();
            this.indicatorPaint.setColor(this.tabLayout.indicatorColor);
            // The plain fill is drawn first, then the same round rect again with a shadow layer
            // set.
            canvas.drawRoundRect(rect, this.tabLayout.segmentCornerRadius, this.tabLayout.segmentCornerRadius, this.indicatorPaint);
            canvas.save();
            this.indicatorPaint.setAntiAlias(true);
            this.indicatorPaint.setColor(this.tabLayout.indicatorColor);
            this.indicatorPaint.setStyle(Paint.Style.FILL);
            this.indicatorPaint.setShadowLayer(ResUtils.resolveResourceId(6), 0.0f, ResUtils.resolveResourceId(1), 402653184);
            canvas.drawRoundRect(rect, this.tabLayout.segmentCornerRadius, this.tabLayout.segmentCornerRadius, this.indicatorPaint);
            this.indicatorPaint.reset();
        } else {
            // Height scaled by the current halo scale; a negative result falls back to the
            // drawable's intrinsic height.
            float adjustedIndicatorHeight = this.indicatorHeight;
            float adjustedIndicatorHeight2 = adjustedIndicatorHeight * this.scale;
            if (adjustedIndicatorHeight2 < 0.0f) {
                adjustedIndicatorHeight2 = this.tabLayout.selectedIndicator.getIntrinsicHeight();
            }
            float iTop = 0.0f;
            float iBottom = 0.0f;
            int mode = this.tabLayout.indicatorGravity;
            // Gravity 0 is the bottom, 1 is centered plus indicatorOffsetY, 2 is the top and 3 is
            // the full height. For example, a 48 px view with a 4 px indicator centered gives 22
            // to 26 before the offset. Any other value leaves both edges at 0.
            if (mode != 0) {
                if (mode != 1) {
                    if (mode != 2) {
                        if (mode == 3) {
                            iBottom = getHeight();
                        }
                    } else {
                        iBottom = adjustedIndicatorHeight2;
                    }
                } else {
                    iTop = ((getHeight() - adjustedIndicatorHeight2) / 2.0f) + this.tabLayout.indicatorOffsetY;
                    iBottom = ((getHeight() + adjustedIndicatorHeight2) / 2.0f) + this.tabLayout.indicatorOffsetY;
                }
            } else {
                iTop = getHeight() - adjustedIndicatorHeight2;
                // A fixed top of -1 means none. Position mode 100 always uses the fixed top, while
                // mode 200 uses it only on new-ROM devices. In both cases the top becomes the
                // smaller of the fixed and computed tops, and the bottom becomes the fixed top
                // plus the height.
                if (AnimationConfigHolder.getFixedIndicatorTop(this.tabLayout) == -1 || this.tabLayout.indicatorPositionMode != 100) {
                    if (AnimationConfigHolder.getFixedIndicatorTop(this.tabLayout) == -1 || this.tabLayout.indicatorPositionMode != 200 || !DeviceUtils2.isNewRomDevice(mContext)) {
                        iBottom = getHeight();
                    } else {
                        iTop = Math.min(AnimationConfigHolder.getFixedIndicatorTop(this.tabLayout), iTop);
                        iBottom = AnimationConfigHolder.getFixedIndicatorTop(this.tabLayout) + adjustedIndicatorHeight2;
                    }
                } else {
                    iTop = Math.min(AnimationConfigHolder.getFixedIndicatorTop(this.tabLayout), iTop);
                    iBottom = AnimationConfigHolder.getFixedIndicatorTop(this.tabLayout) + adjustedIndicatorHeight2;
                }
            }
            // Nothing is painted until the horizontal edges have been set to a positive width.
            if (this.tabLayout.selectedIndicator.getBounds().width() > 0) {
                Rect bounds = this.tabLayout.selectedIndicator.getBounds();
                this.tabLayout.selectedIndicator.setBounds(bounds.left, (int) iTop, bounds.right, (int) iBottom);
                Drawable indicatorDrawable = this.tabLayout.selectedIndicator;
                int i = this.tabLayout.indicatorColor;
                // mutate before tinting keeps the tint from reaching other drawables that share
                // the same constant state; a zero color clears the tint instead.
                if (i != 0) {
                    Drawable indicatorDrawable2 = indicatorDrawable.mutate();
                    DensityUtils.setTint(indicatorDrawable2, this.tabLayout.indicatorColor);
                    indicatorDrawable = indicatorDrawable2;
                } else {
                    DensityUtils.setTintList(indicatorDrawable, null);
                }
                this.indicatorPaint.setColor(this.tabLayout.indicatorColor);
                // The paint gets a shadow layer only when the light effect is off.
                if (!AnimationConfigHolder.isLightEffectEnabled(this.tabLayout)) {
                    this.indicatorPaint.setShadowLayer(this.shadowBlurRadius, 0.0f, this.shadowOffsetY, this.tabLayout.indicatorColor);
                }
                int width = this.tabLayout.selectedIndicator.getBounds().right - this.tabLayout.selectedIndicator.getBounds().left;
                // With a positive radius, a capped, centered round rect is painted; otherwise the
                // drawable is drawn as it is.
                if (this.indicatorRadius > 0.0f) {
                    float yAxis = bounds.left;
                    // Each side is inset by 10% of the width, and the result is capped at
                    // max_width and centered. For example, left 0 and width 200 give 20 to 180
                    // (160 wide); a 120 px cap moves this to 40 to 160.
                    float start = width * 0.1f;
                    float left = yAxis + start;
                    float yAxis2 = bounds.right - start;
                    int yAxisMax = ResUtils.getDimensionPixelSize2(mContext, R.dimen.torviria_vtablayout_item_indicator_max_width_rom16_0);
                    int max_width = yAxisMax;
                    // Style 11 uses the subtitle maximum width instead.
                    if (this.tabLayout.indicatorStyle == 11) {
                        max_width = ResUtils.getDimensionPixelSize2(mContext, R.dimen.torviria_vtablayout_item_subtitle_indicator_max_width_rom16_0);
                    }
                    float rectWidth = yAxis2 - left;
                    if (rectWidth > max_width) {
                        left += (rectWidth - max_width) / 2.0f;
                        yAxis2 = left + max_width;
                        rectWidth = max_width;
                    }
                    RectF selectedRect = new RectF(left, iTop, yAxis2, iBottom);
                    float selectRadius = this.indicatorRadius * this.scale;
                    // The glow is drawn before the round rect so that it sits beneath the
                    // indicator, with its width set as a ratio of the rect width.
                    if (AnimationConfigHolder.isLightEffectEnabled(this.tabLayout) && this.tabLayout.glowDrawable != null) {
                        AnimationConfigHolder.setGlowWidth(this.tabLayout, (int) (AnimationConfigHolder.getGlowWidthRatio(this.tabLayout) * rectWidth));
                        this.tabLayout.glowDrawable.setMeshColors(this.tabLayout.glowColors, null);
                        this.tabLayout.glowDrawable.setEffectParams(0, AnimationConfigHolder.getGlowWidth(this.tabLayout), AnimationConfigHolder.getGlowHeight(this.tabLayout), AnimationConfigHolder.getLightEffectOffsetX(this.tabLayout), AnimationConfigHolder.getLightEffectOffsetY(this.tabLayout));
                        this.tabLayout.glowDrawable.draw(canvas);
                    }
                    canvas.drawRoundRect(selectedRect, selectRadius, selectRadius, this.indicatorPaint);
                    canvas.save();
                    // The drawable is clipped to the same rounded shape, so its square corners do
                    // not show past the painted rect.
                    Path clipPath = new Path();
                    clipPath.addRoundRect(selectedRect, selectRadius, selectRadius, Path.Direction.CW);
                    canvas.clipPath(clipPath);
                    indicatorDrawable.draw(canvas);
                    canvas.restore();
                    // The light effect is sized to the capped rect plus padding. In RTL the canvas
                    // is mirrored horizontally; in LTR it is shifted so the effect centers on the
                    // configured center and bottom.
                    if (AnimationConfigHolder.isLightEffectEnabled(this.tabLayout) && this.tabLayout.lightEffectDrawable != null) {
                        AnimationConfigHolder.setLightEffectSize(this.tabLayout, DensityUtils.sizeRatio(rectWidth, adjustedIndicatorHeight2));
                        this.tabLayout.lightEffectDrawable.setMeshColors(this.tabLayout.lightColors, AnimationConfigHolder.getLightEffectMeshMode(this.tabLayout));
                        this.tabLayout.lightEffectDrawable.setBorderCornerRadius(selectRadius, selectRadius);
                        int finalRectWidthAsInt = (int) (AnimationConfigHolder.getLightEffectPadding(this.tabLayout) + rectWidth);
                        this.tabLayout.lightEffectDrawable.setBorderDuration(finalRectWidthAsInt, (int) adjustedIndicatorHeight2);
                        int alphaIndex = canvas.save();
                        if (isLayoutRtl()) {
                            canvas.translate(getWidth() - AnimationConfigHolder.getLightEffectOffsetX(this.tabLayout), AnimationConfigHolder.getLightEffectOffsetY(this.tabLayout));
                            canvas.scale(-1.0f, 1.0f);
                        } else {
                            float selectRadius2 = AnimationConfigHolder.getLightEffectCenterX(this.tabLayout) - rectWidth / 2.0f;
                            float finalRectWidth2 = AnimationConfigHolder.getLightEffectBottom(this.tabLayout) - adjustedIndicatorHeight2;
                            canvas.translate(selectRadius2, AnimationConfigHolder.getLightEffectPadding(this.tabLayout) + finalRectWidth2);
                        }
                        this.tabLayout.lightEffectDrawable.draw(canvas);
                        canvas.restoreToCount(alphaIndex);
                    }
                } else {
                    indicatorDrawable.draw(canvas);
                }
            }
        }
        super.draw(canvas);
    }
}
