/*
 * Asks the owning ToolbarTitleView to recompute its ellipsized title after a layout pass. This
 * happens when the view's width changes, or when no bounds have been recorded yet. Both Rect
 * fields are reused across callbacks, so no Rect is allocated per layout.
 */
package app.belrivia;

import android.graphics.Rect;
import android.view.View;

public final class TitleLayoutListener implements View.OnLayoutChangeListener {
    public final ToolbarTitleView titleView;
    // The last recorded bounds
    public final Rect lastBounds;

    // Field for temp bounds
    public final Rect newBounds;

    public TitleLayoutListener(ToolbarTitleView titleView) {
        this.titleView = titleView;

        lastBounds = new Rect();
        newBounds = new Rect();
    }

    @Override
    public final void onLayoutChange(
            View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
            int oldBottom) {
        newBounds.set(left, top, right, bottom);
        // Height-only changes are ignored. lastBounds starts as an empty Rect, so the first
        // callback always triggers an update.
        if (newBounds.width() != lastBounds.width() || lastBounds.isEmpty()) {
            lastBounds.set(newBounds);
            titleView.updateEllipsizedTitle();
        }
    }
}
