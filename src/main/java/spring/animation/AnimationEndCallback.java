/*
 * Handles an animation's end in one of two ways chosen by animSelector, with value cast to the
 * type that branch expects. Selector 0 reads a weakly held DynamicAnimationWrapper and evicts it
 * from AnimatorUtils.wrapperCache. Any other selector treats value as a
 * SegmentIndicatorController. It records the controller's selected index and usually clears its
 * fling flag. When no press is active, it also restyles every tab before starting the press
 * animation.
 */
package spring.animation;

import app.animation.AnimatorUtils;
import app.tabs.SegmentIndicatorController;
import com.torviria.animation.google.DynamicAnimationWrapper;
import tabs.AnimationConfigHolder;
import tabs.TabLayoutInternal;

import android.view.View;

import java.lang.ref.WeakReference;

public final class AnimationEndCallback implements OnAnimationEndListener {
    /**
     * 0 selects wrapper eviction; every other number selects the segment indicator path.
     */
    public final int animSelector;
    public final Object value;

    public AnimationEndCallback(int animSelector, Object value) {
        this.animSelector = animSelector;
        this.value = value;
    }

    @Override
    public final void onAnimationEnd(DynamicAnimation animation, boolean canceled) {
        switch (this.animSelector) {
            case 0: {
                // If the referent has already been collected, get returns null and nothing is
                // evicted.
                DynamicAnimationWrapper dynamicAnimationWrapper = (DynamicAnimationWrapper) ((WeakReference) this.value).get();

                // The ended spring leaves AnimatorUtils.wrapperCache, removed under the target it
                // is cached for and only while that entry is still this wrapper.
                if (dynamicAnimationWrapper != null && dynamicAnimationWrapper.target != null) {
                    AnimatorUtils.wrapperCache.remove(dynamicAnimationWrapper.target, dynamicAnimationWrapper);
                }
                return;
            }
            default: {
                SegmentIndicatorController controller = (SegmentIndicatorController) this.value;
                // lastIndex is updated on every end, including a cancel during a press.
                int selectedIndex = controller.selectedIndex;
                controller.lastIndex = selectedIndex;
                // Nothing else happens only when the animation was cancelled while still pressed.
                // Otherwise the fling flag is cleared.
                if (!canceled || !controller.pressed) {
                    controller.flinging = false;
                    // Example: a cancel with pressed false clears flinging and restyles the tabs,
                    // while a normal end with pressed true only clears flinging.
                    if (!controller.pressed) {
                        AnimationConfigHolder tabLayout = controller.tabLayout;
                        // The child at the selected index gets the owner's selectedColor and every
                        // other child gets normalColor.
                        for (int i = 0; i < tabLayout.tabStrip.getChildCount(); i++) {
                            TabLayoutInternal tabLayoutInternal = tabLayout.tabStrip;
                            View childAt = tabLayoutInternal.getChildAt(i);
                            AnimationConfigHolder owner = tabLayoutInternal.tabLayout;
                            if (i != selectedIndex) {
                                AnimationConfigHolder.applyTabStyle(owner, childAt, 1.0f, owner.normalColor);
                            } else {
                                AnimationConfigHolder.applyTabStyle(owner, childAt, 1.0f, owner.selectedColor);
                            }

                        }
                        // This runs only after all tabs carry their resting colours.
                        controller.startPressAnimation();
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
