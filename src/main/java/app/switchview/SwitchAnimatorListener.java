/*
 * Reacts to the start, end and cancel events of one MoveBoolButton's animators, and the mode given
 * at construction picks the behavior. Mode 1 handles the off-to-on transition and mode 2 the
 * on-to-off one. Each sets the button's stateFlag on start and clears it on end or cancel, so
 * stateFlag marks a running transition. Mode 0 finishes a loading animation by resetting
 * loadingAngle and loading, while any mode other than 0, 1 or 2 sets loading on start. The
 * listener writes the button's fields directly and passes null to ViewHelper.setTag for the tag
 * ids that SwitchAnimatorUpdateListener writes.
 */
package app.switchview;

import android.animation.Animator;

import com.torviria.core.utils.ViewHelper;
import com.torviria.widget.components.R;

import app.charrange.CollectionUtils;
import util.StringUtils;

public final class SwitchAnimatorListener implements Animator.AnimatorListener {
    public final MoveBoolButton button;
    // selects which animator of the button this listener serves
    public final int mode;

    public SwitchAnimatorListener(MoveBoolButton button, int mode) {
        this.mode = mode;
        this.button = button;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Mode 0 does nothing on start; its work happens on end or cancel.
        switch (this.mode) {
            case 0:
                return;
            case 1:
                MoveBoolButton turningOn = this.button;
                turningOn.stateFlag = true;
                // stateFlag is set in either case, but thumbMaxRadiusAnim is reset to
                // thumbMaxRadius before the animation runs only when SwitchBridge.isCompatible
                // returns true for the button's contextBridge.
                if (SwitchBridge.isCompatible(turningOn.contextBridge)) {
                    MoveBoolButton onTarget = this.button;
                    onTarget.thumbMaxRadiusAnim = onTarget.thumbMaxRadius;
                    return;
                }
                return;
            case 2:
                MoveBoolButton turningOff = this.button;
                turningOff.stateFlag = true;
                if (SwitchBridge.isCompatible(turningOff.contextBridge)) {
                    MoveBoolButton offTarget = this.button;
                    offTarget.thumbMinRadiusAnim = offTarget.thumbMinRadius;
                    return;
                }
                return;
            default:
                // Any mode other than 0, 1 or 2 marks the button as loading; mode 0 clears the
                // flag again on end or cancel.
                this.button.loading = true;
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.mode) {
            case 0:
                // The ringEndColor tag gets null here only while no on/off transition is flagged.
                // A running transition keeps the tag, and modes 1 and 2 pass null for it
                // themselves when they finish.
                if (!this.button.stateFlag) {
                    ViewHelper.setTag(R.id.torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0, this.button, null);
                }
                ViewHelper.setTag(R.id.torviria_vmoveboolbutton_rotateloading_loadingColor_rom15_0, this.button, null);
                // Resets loadingAngle, the value SwitchAnimatorUpdateListener mode 0 drives each
                // frame, to -90, and clears the loading flag.
                this.button.loadingAngle = -90.0f;
                this.button.loading = false;
                return;
            case 1:
                // Clears the transition flag and puts springInterpolator back on
                // checkedOnAnimator, so its next run uses it whatever interpolator this run had.
                this.button.stateFlag = false;
                this.button.checkedOnAnimator.setInterpolator(this.button.springInterpolator);
                StringBuilder offToOnLog = new StringBuilder();
                offToOnLog.append("off->on: onAnimationEnd,mChecked=");
                offToOnLog.append(this.button.checked);
                offToOnLog.append(" needCallback=");
                offToOnLog.append(this.button.needCallback);
                offToOnLog.append(" mCallBackType=");
                StringUtils.appendAndLog(offToOnLog, this.button.callbackType, "vcomponents_6.0.1.4");
                // endOfAnimation runs only when needCallback is set and either isTalkBackEnabled
                // returns true or callbackType is 1. For example, needCallback true, callbackType
                // 0 and isTalkBackEnabled false skips it.
                if ((CollectionUtils.isTalkBackEnabled(this.button.contextBridge) && this.button.needCallback) || (this.button.needCallback && this.button.callbackType == 1)) {
                    this.button.endOfAnimation();
                }
                ViewHelper.setTag(R.id.torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0, this.button, null);
                return;
            case 2:
                // Same steps as mode 1, applied to checkedOffAnimator.
                this.button.stateFlag = false;
                this.button.checkedOffAnimator.setInterpolator(this.button.springInterpolator);
                StringBuilder onToOffLog = new StringBuilder();
                onToOffLog.append("on->off: onAnimationEnd,mChecked=");
                onToOffLog.append(this.button.checked);
                onToOffLog.append(" needCallback=");
                onToOffLog.append(this.button.needCallback);
                onToOffLog.append(" mCallBackType=");
                StringUtils.appendAndLog(onToOffLog, this.button.callbackType, "vcomponents_6.0.1.4");
                if ((CollectionUtils.isTalkBackEnabled(this.button.contextBridge) && this.button.needCallback) || (this.button.needCallback && this.button.callbackType == 1)) {
                    this.button.endOfAnimation();
                }
                ViewHelper.setTag(R.id.torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0, this.button, null);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        switch (this.mode) {
            case 0:
                if (!this.button.stateFlag) {
                    ViewHelper.setTag(R.id.torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0, this.button, null);
                }
                ViewHelper.setTag(R.id.torviria_vmoveboolbutton_rotateloading_loadingColor_rom15_0, this.button, null);
                this.button.loadingAngle = -90.0f;
                this.button.loading = false;
                return;
            case 1:
                // Cancel neither restores the interpolator nor calls endOfAnimation.
                // Animator.cancel() also delivers onAnimationEnd afterwards, and those steps run
                // there.
                StringBuilder offToOnLog = new StringBuilder();
                offToOnLog.append("off->on: onAnimationCancel,mChecked=");
                offToOnLog.append(this.button.checked);
                offToOnLog.append(" needCallback=");
                offToOnLog.append(this.button.needCallback);
                offToOnLog.append(" mCallBackType=");
                StringUtils.appendAndLog(offToOnLog, this.button.callbackType, "vcomponents_6.0.1.4");
                this.button.stateFlag = false;
                ViewHelper.setTag(R.id.torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0, this.button, null);
                return;
            case 2:
                StringBuilder onToOffLog = new StringBuilder();
                onToOffLog.append("on->off: onAnimationCancel,mChecked=");
                onToOffLog.append(this.button.checked);
                onToOffLog.append(" needCallback=");
                onToOffLog.append(this.button.needCallback);
                onToOffLog.append(" mCallBackType=");
                StringUtils.appendAndLog(onToOffLog, this.button.callbackType, "vcomponents_6.0.1.4");
                this.button.stateFlag = false;
                ViewHelper.setTag(R.id.torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0, this.button, null);
                return;
            default:
                return;
        }
    }
}
