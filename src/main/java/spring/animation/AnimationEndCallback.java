package spring.animation;

import app.animation.AnimatorUtils;
import app.tabs.SegmentIndicatorController;
import com.torviria.animation.google.DynamicAnimationWrapper;
import tabs.TabLayout;
import tabs.TabLayoutInternal;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * End listener with two behaviours chosen by animSelector. With 0, value is a WeakReference to a
 * DynamicAnimationWrapper; with any other value, it is a SegmentIndicatorController.
 */
public final class AnimationEndCallback implements OnAnimationEndListener {
    public final int animSelector;
    public final Object value;

    public AnimationEndCallback(int i, Object obj) {
        this.animSelector = i;
        this.value = obj;
    }

    @Override
    public final void onAnimationEnd(DynamicAnimation animation, boolean z) {
        switch (this.animSelector) {
            case 0: {
                DynamicAnimationWrapper dynamicAnimationWrapper = (DynamicAnimationWrapper) ((WeakReference) this.value).get();

                ConcurrentHashMap concurrentHashMap = dynamicAnimationWrapper.a;

                // ConcurrentHashMap.contains tests values, so the animation is matched as a value
                // and removed under its property as the key.
                if (concurrentHashMap != null && concurrentHashMap.contains(animation)) {
                    concurrentHashMap.remove(animation.property);
                }

                // With no animations left and g set, the wrapper leaves
                // AnimatorUtils.wrapperCache. It is matched by value there and removed under key
                // f.
                if (concurrentHashMap.isEmpty() && dynamicAnimationWrapper.g != null) {

                    ConcurrentHashMap concurrentHashMap2 = AnimatorUtils.wrapperCache;
                    if (concurrentHashMap2 != null && concurrentHashMap2.contains(dynamicAnimationWrapper)) {
                        concurrentHashMap2.remove(dynamicAnimationWrapper.f);
                    }
                }
                return;
            }
            default: {
                SegmentIndicatorController controller = (SegmentIndicatorController) this.value;
                // The selected index becomes lastIndex whatever happens next.
                int i = controller.selectedIndex;
                controller.lastIndex = i;
                // Nothing else happens only when the end came with z true while still pressed.
                // Otherwise the fling flag is cleared.
                if (!z || !controller.pressed) {
                    controller.flinging = false;
                    // When not pressed, every tab is restyled: the selected one with
                    // selectedTextColor, the rest with unselectedTextColor. The press animation is
                    // then started.
                    if (!controller.pressed) {
                        TabLayout tabLayout = controller.tabLayout;
                        for (int i2 = 0; i2 < tabLayout.tabLayoutInternal.getChildCount(); i2++) {
                            TabLayoutInternal tabLayoutInternal = tabLayout.tabLayoutInternal;
                            View childAt = tabLayoutInternal.getChildAt(i2);
                            TabLayout owner = tabLayoutInternal.tabLayout;
                            if (i2 != i) {
                                TabLayout.applyTabState(owner, childAt, 1.0f, owner.unselectedTextColor);
                            } else {
                                TabLayout.applyTabState(owner, childAt, 1.0f, owner.selectedTextColor);
                            }

                        }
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
