/*
 * Forwards scroll changes from a fast-scroll view to a ScrollDispatcher, which gets the scroll
 * view, a 12 dp threshold, the toolbar, and a callback bound to this listener. The raw scroll
 * offsets are not passed on; the dispatcher works from the scroll view it is given. The dispatcher
 * and callback are created once per listener and reused for every scroll event.
 */
package app.util;

import android.view.View;

import com.torviria.widget.scrollbar.VFastScrollView;
import com.torviria.widget.toolbar.VToolbar;

import app.compat2.DensityUtils;
import app.command.ActionCallback;
import app.blur.ScrollDispatcher;

public final class ToolbarScrollListener implements View.OnScrollChangeListener {
    public final VToolbar toolbar;
    public final VFastScrollView scrollView;
    public final ScrollDispatcher scrollHelper;
    public final ActionCallback scrollCallback;

    public ToolbarScrollListener(VToolbar toolbar, VFastScrollView scrollView) {
        this.toolbar = toolbar;
        this.scrollView = scrollView;
        this.scrollHelper = new ScrollDispatcher();
        // The callback is built with code 2 and a reference to this listener, tying it to this
        // toolbar and scroll view pair.
        this.scrollCallback = new ActionCallback(2, this);
    }

    @Override // android.view.View.OnScrollChangeListener
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Recomputed on every scroll event, so it uses the current display density when converting
        // 12 dp to pixels.
        int threshold = DensityUtils.dp2px(12);
        ScrollDispatcher scrollDispatcher = this.scrollHelper;
        ActionCallback scrollCallback = this.scrollCallback;
        scrollDispatcher.onScroll(this.scrollView, threshold, this.toolbar, scrollCallback);
    }
}
