/*
 * Copies each frame's animated value of a ValueAnimator into one field of a MoveBoolButton, and
 * the mode given at construction picks the field. Mode 0 drives loadingAngle, and modes 2, 3 and 4
 * drive thumbMinRadiusAnim, thumbMaxRadiusAnim and animationFraction. Mode 1 and the default
 * branch drive loadingAlpha and the loading ring colors derived from it. The default branch stores
 * the colors it computes through ViewHelper.setTag, and mode 1 reads the loadingColor tag back
 * through ViewHelper.getTag, so a color set under one mode carries over to the other.
 * SwitchAnimatorListener passes null under the same ids when animations end.
 */
package app.switchview;

import android.animation.ValueAnimator;

import com.torviria.core.utils.ViewHelper;
import com.torviria.widget.components.R;

public final class SwitchAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final MoveBoolButton button;
    // selects which animated value of the button this listener drives
    public final int mode;

    public SwitchAnimatorUpdateListener(MoveBoolButton button, int mode) {
        this.mode = mode;
        this.button = button;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Modes 0, 2, 3 and 4 cast the single animated value to Float, so their animator must
        // animate floats; any other value type throws ClassCastException.
        switch (this.mode) {
            case 0:
                MoveBoolButton moveBoolButton = this.button;
                moveBoolButton.loadingAngle = ((Float) animation.getAnimatedValue()).floatValue();
                this.button.invalidate();
                return;
            case 1:
                MoveBoolButton alphaTarget = this.button;
                // getAnimatedValue("loadingAlpha") returns null when the animator has no property
                // of that name, and unboxing null throws. The animator must therefore be built
                // with a values holder named "loadingAlpha".
                alphaTarget.loadingAlpha = ((Float) animation.getAnimatedValue("loadingAlpha")).floatValue();
                if (this.button.mChecked) {
                    // ringColorCurrent is recomputed from loadingAlpha and stored under the
                    // ringEndColor tag only while mStateFlag is false, so a running on/off
                    // transition keeps its ring color.
                    if (!this.button.mStateFlag) {
                        MoveBoolButton ringTarget = this.button;
                        ringTarget.ringColorCurrent = MoveBoolButton.interpolateColor(this.button.loadingAlpha, this.button.ringEndColor, this.button.loadingRingEndColor);
                        ViewHelper.setTag(R.id.torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0, ringTarget, Integer.valueOf(ringTarget.ringColorCurrent));
                    }
                    // A non-null Integer from ViewHelper.getTag for the loadingColor id takes precedence over
                    // loadingEndColor. Only a null result falls back to the fixed color.
                    Object loadingColorTag = ViewHelper.getTag(R.id.torviria_vmoveboolbutton_rotateloading_loadingColor_rom15_0, this.button);
                    if (loadingColorTag == null) {
                        MoveBoolButton endColorTarget = this.button;
                        endColorTarget.loadingRingColor = MoveBoolButton.withAlpha(endColorTarget.loadingAlpha, this.button.loadingEndColor);
                    } else {
                        MoveBoolButton taggedEndTarget = this.button;
                        taggedEndTarget.loadingRingColor = MoveBoolButton.withAlpha(taggedEndTarget.loadingAlpha, ((Integer) loadingColorTag).intValue());
                    }
                } else {
                    // Unchecked state uses the same tag lookup, with loadingBeginColor as the
                    // fallback.
                    Object uncheckedColorTag = ViewHelper.getTag(R.id.torviria_vmoveboolbutton_rotateloading_loadingColor_rom15_0, this.button);
                    if (uncheckedColorTag == null) {
                        MoveBoolButton beginColorTarget = this.button;
                        beginColorTarget.loadingRingColor = MoveBoolButton.withAlpha(beginColorTarget.loadingAlpha, this.button.loadingBeginColor);
                    } else {
                        MoveBoolButton taggedBeginTarget = this.button;
                        taggedBeginTarget.loadingRingColor = MoveBoolButton.withAlpha(taggedBeginTarget.loadingAlpha, ((Integer) uncheckedColorTag).intValue());
                    }
                }
                this.button.invalidate();
                return;
            case 2:
                MoveBoolButton minRadiusTarget = this.button;
                // Only drawable-mode buttons recompute colors here. This branch calls no
                // invalidate itself; the Vos5MoveBoolButton override of updateThumbColors ends
                // with invalidate.
                minRadiusTarget.thumbMinRadiusAnim = ((Float) animation.getAnimatedValue()).floatValue();
                if (this.button.useDrawableMode) {
                    this.button.updateThumbColors();
                    return;
                }
                return;
            case 3:
                MoveBoolButton maxRadiusTarget = this.button;
                maxRadiusTarget.thumbMaxRadiusAnim = ((Float) animation.getAnimatedValue()).floatValue();
                if (this.button.useDrawableMode) {
                    this.button.updateThumbColors();
                    return;
                }
                return;
            case 4:
                MoveBoolButton fractionTarget = this.button;
                // animationFraction is the on/off progress that updateThumbColors and drawSwitch
                // read. Vos5MoveBoolButton limits it to [0, 1] for ringRadius and clampedFraction.
                fractionTarget.animationFraction = ((Float) animation.getAnimatedValue()).floatValue();
                if (this.button.useDrawableMode) {
                    this.button.updateThumbColors();
                    return;
                }
                return;
            // Unlike mode 1, this branch always uses the fixed begin and end colors. It passes the
            // resulting loadingRingColor to ViewHelper.setTag under the same loadingColor id that mode 1
            // passes to ViewHelper.getTag.
            default:
                this.button.loadingAlpha = ((Float) animation.getAnimatedValue("loadingAlpha")).floatValue();
                if (this.button.mChecked) {
                    MoveBoolButton checkedTarget = this.button;
                    checkedTarget.ringColorCurrent = MoveBoolButton.interpolateColor(checkedTarget.loadingAlpha, this.button.ringEndColor, this.button.loadingRingEndColor);
                    // ringColorCurrent is stored under the ringEndColor tag only for a checked
                    // button, while the loadingColor tag below is written in both states.
                    ViewHelper.setTag(R.id.torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0, this.button, Integer.valueOf(this.button.ringColorCurrent));
                    MoveBoolButton checkedLoadingTarget = this.button;
                    checkedLoadingTarget.loadingRingColor = MoveBoolButton.withAlpha(checkedLoadingTarget.loadingAlpha, this.button.loadingEndColor);
                } else {
                    MoveBoolButton uncheckedTarget = this.button;
                    uncheckedTarget.loadingRingColor = MoveBoolButton.withAlpha(uncheckedTarget.loadingAlpha, this.button.loadingBeginColor);
                }
                ViewHelper.setTag(R.id.torviria_vmoveboolbutton_rotateloading_loadingColor_rom15_0, this.button, Integer.valueOf(this.button.loadingRingColor));
                this.button.invalidate();
                return;
        }
    }
}
