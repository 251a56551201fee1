package ui.chip;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewOutlineProvider;

import checks.NullChecks;
import com.torviria.widget.dialog.VCustomRoundRectLayout;
import com.vivo.evmevik.common.widget.RoundImageView;
import com.vivo.evmevik.findgoods.popuplist.ui.PopupFragmentActivity;

import tabs.AnimationConfigHolder;

/**
 * Builds outlines for four owner types, chosen by kind (kind 0, Material's Chip outline that the
 * minified build merged in, is the library's own). The owner must have the type that matches
 * kind, or the cast throws. Any kind above 3 is treated as PopupFragmentActivity.
 */
public final class RoundOutlineProvider extends ViewOutlineProvider {
    public final int kind;
    public final KeyEvent.Callback owner;

    public RoundOutlineProvider(KeyEvent.Callback callback, int n) {
        super();
        this.kind = n;
        this.owner = callback;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        switch (this.kind) {
            case 1: {
                int n = view.getWidth();
                int n2 = view.getHeight();
                VCustomRoundRectLayout vCustomRoundRectLayout = (VCustomRoundRectLayout) this.owner;
                // SmoothCorners.setSmoothOutline may fill the outline itself. The plain rounded rectangle over the full
                // view size is used only when it returns false.
                if (!com.torviria.core.utils.SmoothCorners.setSmoothOutline(outline, n, n2, vCustomRoundRectLayout.a, view)) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), vCustomRoundRectLayout.a);
                }
                return;
            }
            case 2: {
                int n = view.getWidth();
                int n3 = view.getHeight();
                AnimationConfigHolder animationConfigHolder = (AnimationConfigHolder) this.owner;
                // Same fallback rule as kind 1, using the holder's cornerRadius.
                if (!com.torviria.core.utils.SmoothCorners.setSmoothOutline(outline, n, n3, animationConfigHolder.segmentCornerRadius, view)) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), animationConfigHolder.segmentCornerRadius);
                }
                return;
            }
            case 3: {
                // Kinds 3 and above check view and outline for null before reading sizes, and
                // always set the rectangle directly.
                NullChecks.checkParameter(view, "view");
                NullChecks.checkParameter(outline, "outline");
                outline.setRoundRect(new Rect(0, 0, view.getWidth(), view.getHeight()), ((RoundImageView) this.owner).cornerRadius);
                return;
            }
            default: {
                NullChecks.checkParameter(view, "view");
                NullChecks.checkParameter(outline, "outline");
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ((PopupFragmentActivity) this.owner).cornerRadius);
                return;
            }
        }
    }
}
