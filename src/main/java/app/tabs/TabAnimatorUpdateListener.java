/*
 * Copies a ValueAnimator's current value into a field of one tab item, with the mode set by type.
 * Types 0 and 1 read the "progress" property into selectProgress and refresh the text state, and
 * type 0 also lays out the ambient effects. Type 2 stores shadowRadius without redrawing, while
 * any other type stores it and invalidates the item.
 */
package app.tabs;

import android.animation.ValueAnimator;

import com.torviria.widget.tabs.VTabItemStartOverImpl;

public final class TabAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    public final VTabItemStartOverImpl tabItem;

    public TabAnimatorUpdateListener(VTabItemStartOverImpl tabItem, int type) {
        this.type = type;
        this.tabItem = tabItem;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.type) {
            case 0:
                // The animator must carry a Float property named "progress"; type 1 does the same
                // update without laying out the ambient effects.
                tabItem.selectProgress = (Float) valueAnimator.getAnimatedValue("progress");
                this.tabItem.updateTextState();
                VTabItemStartOverImpl.layoutAmbientEffects(this.tabItem);
                return;
            case 1:
                tabItem.selectProgress = (Float) valueAnimator.getAnimatedValue("progress");
                this.tabItem.updateTextState();
                return;
            case 2:
                // This reads the animator's single value, so types 2 and above need a float
                // animator.
                tabItem.shadowRadius = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                return;
            default:
                tabItem.shadowRadius = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                tabItem.invalidate();
                return;
        }
    }
}
