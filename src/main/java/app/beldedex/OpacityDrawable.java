/*
 * Draws a path built from its owner drawable's bounds and the corner flags, using the current
 * alpha as the paint opacity. Animators tied to this effect are kept in a list: each draw first
 * prunes the finished ones, and finish ends and drops all of them. applyAnimatorConfig sets an
 * animator's duration and interpolator from a press's custom type, custom duration and custom
 * interpolator.
 */
package app.beldedex;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.animation.PathInterpolator;

import androidx.appcompat.widget.l1_2;

import com.torviria.core.utils.TorviRiaLog;

import java.util.ArrayList;

public final class OpacityDrawable extends ClickEffect {
    public static final PathInterpolator exitInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
    /**
     * Animators currently attached to this effect; entries that have stopped running are removed
     * on the next draw.
     */
    public final ArrayList animators = new ArrayList();
    public int alpha = 0;
    public final OpacityEndListener stateListener;
    public int focusedAlpha = 0;
    public int hoveredAlpha = 0;
    public int selectedAlpha = 0;
    public final com.torviria.core.utils.ClickOutlinePath pathBuilder = new com.torviria.core.utils.ClickOutlinePath();


    public static final PathInterpolator enterInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
    public PathInterpolator releaseInterpolator;
    public PathInterpolator pressInterpolator;
    // The press's custom animation type (1, 2) and enter/exit durations, 0 for the defaults.
    public int baseDelay;
    public int enterDuration;
    public int exitDuration;

    public static final OpacityProperty alphaProperty = new OpacityProperty();

    public OpacityDrawable(ClickSelectorDrawable drawable) {
        owner = drawable;

        this.stateListener = new OpacityEndListener(this);
    }

    /**
     * A positive customType overrides customDuration: type 1 gives 60 ms on enter and 300 ms on
     * exit, type 2 gives 150 ms either way, and any other positive type only logs an error and
     * leaves the duration unchanged. With customType 0, customDuration 200 gives 200 ms, and
     * customDuration 0 falls back to 60 or 300 ms.
     */
    public static void applyAnimatorConfig(ObjectAnimator animator,
            int customType,
            int customDuration,
            PathInterpolator customInterpolator,
            boolean enter) {
        TorviRiaLog.i("VivoSelectorOpacity", l1_2.q("customType = ", customType, ";customDuration = ", customDuration, ";mode = ").append(enter).toString());
        if (customType > 0) {
            if (customType != 1) {
                if (customType != 2) {
                    TorviRiaLog.i("VivoSelectorOpacity", "模块type传参错误");
                } else {
                    animator.setDuration(150L);
                }
            } else {
                animator.setDuration(enter ? 60L : 300L);
            }
        } else if (customDuration > 0) {
            animator.setDuration((long) customDuration);
        } else {
            animator.setDuration(enter ? 60L : 300L);
        }
        // A custom interpolator replaces the default enter or exit curve, which is why the method
        // returns here.
        if (customInterpolator != null) {
            TorviRiaLog.i("VivoSelectorOpacity", "customInterpolator");
            animator.setInterpolator(customInterpolator);
            return;
        }
        animator.setInterpolator(enter ? enterInterpolator : exitInterpolator);
    }


    @Override
    public final void drawEffect(Canvas canvas, Paint paint, int cornerMode, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {

        // Pruning before painting keeps the list from growing with animators that have already
        // ended.
        removeFinishedAnimators();

        paint.setAlpha(alpha);

        Drawable drawable = owner;
        canvas.drawPath(
                this.pathBuilder.build(
                        cornerMode,
                        drawable.getBounds().left,
                        drawable.getBounds().top,
                        drawable.getBounds().right,
                        drawable.getBounds().bottom,
                        topLeft,
                        topRight,
                        bottomLeft,
                        bottomRight),
                paint);
    }

    @Override
    public final void finish() {
        ArrayList arrayList = this.animators;
        for (int i = 0; i < arrayList.size(); i++) {
            ((Animator) arrayList.get(i)).end();
        }
        arrayList.clear();
    }

    public final void removeFinishedAnimators() {
        ArrayList arrayList = this.animators;
        if (!arrayList.isEmpty()) {
            // Walking from the end means a removal only shifts indices already visited, so no
            // entry is skipped.
            for (int i = arrayList.size() - 1; i >= 0; i--) {
                if (!((Animator) arrayList.get(i)).isRunning()) {
                    arrayList.remove(i);
                }
            }
        }
    }
}
