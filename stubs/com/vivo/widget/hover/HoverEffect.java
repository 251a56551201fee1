package com.vivo.widget.hover;

import android.view.View;

import com.vivo.widget.hover.scene.SingleScene;

/**
 * Stand-in for the maker's hover-effect SDK (pointer hover feedback on its pads' ROM, not
 * available here): keeps the hover targets a view registers, and draws nothing.
 */
public class HoverEffect {
    private final java.util.Map<View, SingleScene> targets = new java.util.WeakHashMap<>();

    /** Registers target for hover feedback in a square of widthDp x heightDp with corner radius. */
    public void addHoverTarget(View target, SingleScene scene, int widthDp, int heightDp, int cornerDp) {
        targets.put(target, scene);
    }

    /** Drops the hover targets registered for parent. */
    public void clearTargetsByParent(View parent) {
        targets.remove(parent);
    }

    /** Re-reads the position of the targets registered for view (after it moved). */
    public void updateTargetsPosition(View view) {
    }
}
