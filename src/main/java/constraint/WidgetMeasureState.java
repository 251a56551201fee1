/*
 * Either records where one widget landed after a chain solve, or measures a widget's Android view
 * for a ConstraintLayout. The first constructor copies the widget's five anchor values out of the
 * solver and keeps the widget only through a WeakReference. The second constructor ties the object
 * to a layout, and measure then reuses the int fields as the parent's paddings and measure specs.
 * measure turns each dimension behaviour into a MeasureSpec and skips measuring when the previous
 * result still fits. It also applies min and max limits and the dimension ratio, and remeasures
 * when these changed the size.
 */
package constraint;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import constraint.core.ConstraintAnchor;
import constraint.core.ConstraintFlags;
import constraint.core.ConstraintWidget;
import constraint.core.ConstraintWidgetContainer;
import constraint.params.ViewMarginHolder;
import constraint.solver.FileNameUtil;
import constraint.solver.LinearSystem;

import java.lang.ref.WeakReference;

public final class WidgetMeasureState {
    /**
     * Holds a WidgetChain or a ConstraintLayout, depending on the constructor; measure casts it to
     * ConstraintLayout.
     */
    public final Object parent;
    /**
     * Holds a WeakReference to the widget for snapshots, or the passed view for the layout
     * constructor.
     */
    public final Object target;
    public int bottom;
    public int baseline;
    public int left;
    public int orientation;
    public int right;
    public int top;

    public WidgetMeasureState(WidgetChain chain, ConstraintWidget widget, LinearSystem system, int orientation) {
        this.parent = chain;
        this.target = new WeakReference<>(widget);
        ConstraintAnchor leftAnchor = widget.left;
        this.left = LinearSystem.getObjectVariableValue(leftAnchor);
        this.top = LinearSystem.getObjectVariableValue(widget.top);
        this.right = LinearSystem.getObjectVariableValue(widget.right);
        this.bottom = LinearSystem.getObjectVariableValue(widget.bottom);
        this.baseline = LinearSystem.getObjectVariableValue(widget.baseline);
        this.orientation = orientation;
    }

    /**
     * Leaves every int field at zero. measure reads those fields as paddings and parent specs, so
     * they need values before it runs.
     */
    public WidgetMeasureState(ConstraintLayout constraintLayout, ConstraintLayout view) {
        this.parent = constraintLayout;
        this.target = view;
    }

    /**
     * Tells whether a widget measured under the old spec can keep its size under the new one.
     * Identical specs match. So does a new EXACTLY spec after an AT_MOST or UNSPECIFIED one, when
     * the exact size equals newSize. For example, old AT_MOST 500 and new EXACTLY 200 with size
     * 200 gives true, while EXACTLY 180 gives false.
     */
    public static boolean isMeasureSpecMatch(int measureSpec, int newMeasureSpec, int newSize) {
        int newSpecSize;
        int newSpecMode;
        int specSize;
        int specMode;
        if (measureSpec == newMeasureSpec) {
            return true;
        }
        specMode = View.MeasureSpec.getMode(measureSpec);
        specSize = View.MeasureSpec.getSize(measureSpec);
        newSpecMode = View.MeasureSpec.getMode(newMeasureSpec);
        newSpecSize = View.MeasureSpec.getSize(newMeasureSpec);
        return newSpecMode == View.MeasureSpec.EXACTLY && (specMode == View.MeasureSpec.AT_MOST || specMode == View.MeasureSpec.UNSPECIFIED) && newSize == newSpecSize;
    }

    public final void measure(ConstraintWidget widget, Measure measure) {
        // A null widget leaves measure untouched, while a widget with visibility 8 reports zero
        // size and baseline.
        if (widget == null) {
            return;
        }
        if (widget.visibility == 8) {
            measure.measuredWidth = 0;
            measure.measuredHeight = 0;
            measure.measuredBaseline = 0;
            return;
        }
        if (widget.parent == null) {
            return;
        }
        int horizontalBehavior = measure.horizontalBehavior;
        int verticalBehavior = measure.verticalBehavior;
        int horizontalDimension = measure.horizontalDimension;
        int verticalDimension = measure.verticalDimension;
        // here the int fields serve as paddings and as the parent's measure specs
        int verticalPadding = this.left + this.top;
        int horizontalPadding = this.right;
        View view2 = (View) widget.companionWidget;
        // Behaviour index picks the spec: 0 is a fixed EXACTLY size, 1 is wrap content (-2 to
        // getChildMeasureSpec), 2 is wrap content unless an exact size is already known, and 3 is
        // match parent (-1) minus margins.
        int horizontalIndex = FileNameUtil.toIndex(horizontalBehavior);
        ConstraintAnchor rightAnchor = widget.right;
        ConstraintAnchor leftAnchor = widget.left;
        int widthSpec;
        switch (horizontalIndex) {
            case 0:
                widthSpec = View.MeasureSpec.makeMeasureSpec(horizontalDimension, View.MeasureSpec.EXACTLY);
                break;
            case 1:
                widthSpec = ViewGroup.getChildMeasureSpec(this.baseline, horizontalPadding, -2);
                break;
            case 2: {
                widthSpec = ViewGroup.getChildMeasureSpec(this.baseline, horizontalPadding, -2);
                boolean matchDefault = widget.horizontalMatchDefault == 1;
                int measureStrategy = measure.measureStrategy;
                // Under strategy 1 or 2, the widget's current width is forced as EXACTLY in four
                // cases: strategy is 2, horizontalMatchDefault is not 1, the view's measured
                // height equals the widget height, or the widget is resolved horizontally.
                if (measureStrategy == 1 || measureStrategy == 2) {
                    boolean sameHeight = view2.getMeasuredHeight() == widget.getHeight();

                    if (measure.measureStrategy == 2 || !matchDefault || (matchDefault && sameHeight) || widget.isResolvedHorizontally()) {
                        widthSpec = View.MeasureSpec.makeMeasureSpec(widget.getWidth(), View.MeasureSpec.EXACTLY);
                    }
                }
                break;
            }
            case 3: {
                int margin = leftAnchor != null ? leftAnchor.margin : 0;
                // Margins are added to the padding so the match-parent size shrinks by them. For
                // example, parent EXACTLY 400 with padding 16 and margins 8 and 8 gives EXACTLY
                // 368.
                widthSpec = ViewGroup.getChildMeasureSpec(this.baseline,
                        horizontalPadding + (rightAnchor != null ? margin + rightAnchor.margin : margin), -1);
                break;
            }
            default:
                widthSpec = 0;
                break;
        }
        int heightSpec;
        switch (FileNameUtil.toIndex(verticalBehavior)) {
            case 0:
                heightSpec = View.MeasureSpec.makeMeasureSpec(verticalDimension, View.MeasureSpec.EXACTLY);
                break;
            case 1:
                heightSpec = ViewGroup.getChildMeasureSpec(this.orientation, verticalPadding, -2);
                break;
            case 2: {
                heightSpec = ViewGroup.getChildMeasureSpec(this.orientation, verticalPadding, -2);
                boolean matchDefault = widget.verticalMatchDefault == 1;
                int measureStrategy = measure.measureStrategy;
                // Same rule as for width with the axes swapped, using measured width against
                // widget width and isResolvedVertically.
                if (measureStrategy == 1 || measureStrategy == 2) {
                    boolean sameWidth = view2.getMeasuredWidth() == widget.getWidth();

                    if (measure.measureStrategy == 2 || !matchDefault || (matchDefault && sameWidth) || widget.isResolvedVertically()) {
                        heightSpec = View.MeasureSpec.makeMeasureSpec(widget.getHeight(), View.MeasureSpec.EXACTLY);
                    }
                }
                break;
            }
            case 3: {
                // Top and bottom margins are added to the vertical padding the same way.
                int margin = leftAnchor != null ? widget.top.margin : 0;
                heightSpec = ViewGroup.getChildMeasureSpec(this.orientation,
                        verticalPadding + (rightAnchor != null ? margin + widget.bottom.margin : margin), -1);
                break;
            }
            default:
                heightSpec = 0;
                break;
        }
        ConstraintWidget constraintWidget = (ConstraintWidgetContainer) widget.parent;
        // When bit 256 is set in the layout's i value, the widget's current size is reused without
        // measuring the view. This needs the view's last size to equal the widget's, be smaller
        // than the parent in both axes, and have the same baseline. It also needs no pending
        // measure request and both specs passing isMeasureSpecMatch.
        if (constraintWidget != null && ConstraintFlags.hasFlag(((ConstraintLayout) this.parent).i, 256) && view2.getMeasuredWidth() == widget.getWidth() && view2.getMeasuredWidth() < constraintWidget.getWidth() && view2.getMeasuredHeight() == widget.getHeight() && view2.getMeasuredHeight() < constraintWidget.getHeight() && view2.getBaseline() == widget.baselineDistance && !widget.isMeasureRequested()
                && isMeasureSpecMatch(widget.lastHorizontalMeasureSpec, widthSpec, widget.getWidth())
                && isMeasureSpecMatch(widget.lastVerticalMeasureSpec, heightSpec, widget.getHeight())) {
            measure.measuredWidth = widget.getWidth();
            measure.measuredHeight = widget.getHeight();
            measure.measuredBaseline = widget.baselineDistance;
            return;
        }
        // Behaviour 3 marks a match-constraint side. A ratio applies only to such a side, and only
        // when the other side has behaviour 1 or 4.
        final boolean converted = horizontalBehavior == 3;
        final boolean converted2 = verticalBehavior == 3;
        final boolean converted22 = verticalBehavior == 4 || verticalBehavior == 1;
        final boolean z = horizontalBehavior == 4 || horizontalBehavior == 1;
        final boolean z2 = converted && widget.dimensionRatio > 0.0f;
        final boolean z3 = converted2 && widget.dimensionRatio > 0.0f;
        if (view2 == null) {
            return;
        }
        ViewMarginHolder layoutParams = (ViewMarginHolder) view2.getLayoutParams();
        int measureStrategy = measure.measureStrategy;
        int width;
        int height;
        int baseline2;
        // When both sides are match-constraint with default 0 and the strategy is neither 1 nor 2,
        // the view is not measured and zero size is reported.
        if (measureStrategy != 1 && measureStrategy != 2 && converted && widget.horizontalMatchDefault == 0
                && converted2 && widget.verticalMatchDefault == 0) {
            width = 0;
            height = 0;
            baseline2 = 0;
        } else {
            // Recording the specs and clearing measureRequested is what lets the reuse check above
            // skip this view next time.
            view2.measure(widthSpec, heightSpec);
            widget.lastHorizontalMeasureSpec = widthSpec;
            widget.lastVerticalMeasureSpec = heightSpec;
            widget.measureRequested = false;
            int measuredWidth = view2.getMeasuredWidth();
            int measuredHeight = view2.getMeasuredHeight();
            baseline2 = view2.getBaseline();
            // Limits apply only when positive, and min is applied before max. So with measured 50,
            // min 80 and max 60, the width ends at 60.
            int minWidth = widget.minWidth;
            if (minWidth > 0) {
                width = Math.max(minWidth, measuredWidth);
            } else {
                width = measuredWidth;
            }
            int maxWidth = widget.maxWidth;
            if (maxWidth > 0) {
                width = Math.min(maxWidth, width);
            }
            int minHeight = widget.minHeight;
            if (minHeight > 0) {
                height = Math.max(minHeight, measuredHeight);
            } else {
                height = measuredHeight;
            }
            int maxHeight = widget.maxHeight;
            if (maxHeight > 0) {
                height = Math.min(maxHeight, height);
            }
            // The ratio is skipped when bit 1 of the layout's i value is set. Width from height
            // rounds to nearest, so height 100 with ratio 1.5 gives 150. Height from width
            // divides, so width 300 gives 200.
            if (!ConstraintFlags.hasFlag(((ConstraintLayout) this.parent).i, 1)) {
                if (z2 && (converted22)) {
                    width = (int) ((float) height * widget.dimensionRatio
                                    + 0.5f);
                } else if (z3 && (z)) {
                    height =
                            (int)
                                    ((float) width / widget.dimensionRatio + 0.5f);
                }
            }
            // A size changed by limits or ratio is applied by measuring again, with EXACTLY specs
            // for only the changed sides. The view's new result is then taken as final.
            if (measuredWidth != width
                    || measuredHeight != height) {
                if (measuredWidth != width) {
                    widthSpec =
                            View.MeasureSpec.makeMeasureSpec(
                                    width, View.MeasureSpec.EXACTLY);
                }
                if (measuredHeight != height) {
                    heightSpec =
                            View.MeasureSpec.makeMeasureSpec(
                                    height, View.MeasureSpec.EXACTLY);
                }
                view2.measure(widthSpec, heightSpec);
                widget.lastHorizontalMeasureSpec = widthSpec;
                widget.lastVerticalMeasureSpec = heightSpec;
                widget.measureRequested = false;
                width = view2.getMeasuredWidth();
                height = view2.getMeasuredHeight();
                baseline2 = view2.getBaseline();
            }
        }
        // A baseline counts when the view returns one other than -1, or when its layout params ask
        // for one.
        boolean z4 = baseline2 != -1;
        // measuredChanged is true when the final size differs from the dimensions the caller
        // passed in.
        measure.measuredChanged =
                (width == measure.horizontalDimension
                                && height == measure.verticalDimension)
                        ? false
                        : true;
        if (layoutParams.needsBaseline) {
            z4 = true;
        }
        // A known baseline that differs from the widget's stored baselineDistance also marks the
        // result as changed.
        if (z4 && baseline2 != -1 && widget.baselineDistance != baseline2) {
            measure.measuredChanged = true;
        }
        measure.measuredWidth = width;
        measure.measuredHeight = height;
        measure.hasBaseline = z4;
        measure.measuredBaseline = baseline2;
    }
}
