/*
 * End-of-animation listener that commits a target color to the owner. Mode 0 stores it as the fill
 * and may announce the new selection state for accessibility; any other mode stores it as the
 * title's text color.
 */
package button.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torviria.widget.button.R;

import app.resources.ResUtils;

public final class SelectionEndListener extends AnimatorListenerAdapter {
    public final int mode;
    public final VButtonHelper owner;
    public final int value;

    public SelectionEndListener(VButtonHelper owner, int value, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 0:
                // Writing the value here leaves the field at the animation's target once it
                // finishes.
                owner.fillColor = value;
                owner.animating = false;
                if (VButtonHelper.isAccessibilityTouchEnabled(owner.context)) {
                    // defaultSelected is checked first, so when both flags are true only the
                    // select announcement is spoken; with neither flag set, nothing is announced.
                    if (owner.defaultSelected) {
                        owner.buttonView.announceForAccessibility(ResUtils.getString(owner.context, R.string.torviria_accessibility_selection_select_state));
                    } else if (owner.pressed) {
                        owner.buttonView.announceForAccessibility(ResUtils.getString(owner.context, R.string.torviria_accessibility_selection_unselect));
                    }
                }
                break;
            default:
                owner.currentTextColor = value;
                owner.title.setTextColor(value);
                owner.animating = false;
                break;
        }
    }
}
