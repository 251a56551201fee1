/*
 * Static helpers that tie a BadgeDrawable to an anchor view and undo the tie. detach reverses
 * attachment in order: listeners, view tags, drawing host, references, then offsets. getAnchorKey
 * maps gravity to the view-tag id for the anchor, and applyToolbarOffsets adjusts offsets for a
 * toolbar menu item. Both offset-changing helpers write the same value to sourceState and
 * resolvedState and then call updateBadgeBounds so the drawn position follows.
 */
package badge;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.FontScaleUtils;
import com.torviria.widget.vbadgedrawable.R;

public abstract class BadgeUtils {
    /**
     * A symmetric cubic Bézier, slow at both ends; the second curve starts faster and settles
     * slowly.
     */
    public static final PathInterpolator EASE_IN_OUT_INTERPOLATOR = new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F);
    public static final PathInterpolator EASE_INTERPOLATOR = new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F);

    public static void detach(BadgeDrawable badge, View view) {
        // A null badge or view makes the whole call a no-op.
        if (badge != null && view != null) {
            view.getViewTreeObserver().removeOnWindowFocusChangeListener(badge);


            // 清除顶部组件宽度变化监听的tag。
            int layoutChangedKey = R.id.torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14;
            // Only a tag holding an OnLayoutChangeListener is cleared and unregistered; any other
            // tag value stays in place.
            Object listener = FontScaleUtils.getTag(layoutChangedKey, view);
            if(listener instanceof View.OnLayoutChangeListener){
                FontScaleUtils.setTag(layoutChangedKey,
                        view, null);

                view.removeOnLayoutChangeListener((View.OnLayoutChangeListener) listener);
            }
            BadgeAttributes badgeAttributes = badge.attributes;
            // The gravity must still match the one used when attaching, since it picks which tag
            // key is cleared.
            int anchorKey = BadgeUtils.getAnchorKey(badgeAttributes.getGravity());
            FontScaleUtils.setTag(anchorKey,
                    view, null);

            // The badge is removed from whichever host draws it: the custom parent's foreground or
            // the anchor's overlay.
            if (badge.getCustomBadgeParent() != null) {
                badge.getCustomBadgeParent().setForeground(null);
            } else {
                view.getOverlay().remove(badge);
            }


            // References are dropped only after removal, because getCustomBadgeParent is read just
            // above.
            badge.anchorViewRef = null;
            badge.customBadgeParentRef = null;
            // Horizontal offsets r and t are zeroed on both states with a bounds update after
            // each, so a later attach starts without leftover offset.
            badgeAttributes.sourceState.r = 0;

            badgeAttributes.resolvedState.r = 0;
            badge.updateBadgeBounds();
            badgeAttributes.sourceState.t = 0;
            badgeAttributes.resolvedState.t = 0;
            badge.updateBadgeBounds();
            badge.setAdditionalVerticalOffset(0);
        }
    }

    /**
     * 根据 gravity 获取锚点 view 上所用 tag 的 key 值。
     */
    public static int getAnchorKey(int gravity) {

        // Only exact combinations match; Gravity.TOP | Gravity.LEFT is 51, not START | TOP
        // (8388659), so it gets the no-available key.
        if (gravity == (Gravity.END| Gravity.TOP)) {
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_top_end_key_rom14;
        } else if (gravity == (Gravity.START | Gravity.TOP)) {
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_top_start_key_rom14;
        } else if (gravity == (Gravity.END |Gravity.CENTER_VERTICAL)) {
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_end_key_rom14;
        } else if (gravity == (Gravity.START| Gravity.CENTER_VERTICAL)) {
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_start__key_rom14;
        } else if (gravity == (Gravity.END | Gravity.BOTTOM)) {
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_bottom_end_key_rom14;
        } else if (gravity == (Gravity.START | Gravity.BOTTOM)) {
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_bottom_start_key_rom14;
        } else {
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_noavaliable_key_rom14;
        }
    }
    public static void applyToolbarOffsets(BadgeDrawable badge, Resources resources) {
        int e = badge.attributes.getGravity();
        // The dimension is negated before use, so a 4px resource gives an offset of -4.
        Integer valueOf = Integer.valueOf(-resources.getDimensionPixelOffset(R.dimen.torviria_vbadge_toolbar_action_menu_item_horizontal_offset_rom13_5));
        BadgeAttributes badgeAttributes = badge.attributes;
        badgeAttributes.sourceState.v = valueOf;
        badgeAttributes.resolvedState.v = valueOf;
        badge.updateBadgeBounds();
        // Vertically centred gravities get no extra vertical offset; every other gravity,
        // including the TOP | END default, gets the toolbar vertical dimension.
        if (e == (Gravity.END| Gravity.CENTER_VERTICAL) || e == (Gravity.START | Gravity.CENTER_VERTICAL)) {
            badge.setAdditionalVerticalOffset(0);
        } else {
            badge.setAdditionalVerticalOffset(resources.getDimensionPixelOffset(R.dimen.torviria_vbadge_toolbar_action_menu_item_vertical_offset_rom13_5));
        }
    }

}
