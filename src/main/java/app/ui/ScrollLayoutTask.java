/*
 * Runnable that lays out a scrolling screen under its toolbar. It records the toolbar's measured
 * height on the activity, pads the grid below it, hooks a toolbar scroll listener to the scroll
 * view and moves the fast-scroll track under the toolbar. The height is read first because every
 * later step uses fragment.toolbarHeight.
 */
package app.ui;

import app.compat2.DensityUtils;
import app.util.ToolbarScrollListener;

import fastscroll.FastScrollController;

import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.torviria.widget.toolbar.VToolbar;
import kotlin.jvm.internal.Intrinsics;

public final class ScrollLayoutTask implements Runnable {
    public final BaseActivity fragment;
    public final VToolbar toolbar;
    public final VFastScrollView scrollView;
    public final VGridLinearLayout gridLayout;

    public ScrollLayoutTask(BaseActivity fragment, VToolbar toolbar, VFastScrollView scrollView, VGridLinearLayout gridLayout) {
        this.fragment = fragment;
        this.toolbar = toolbar;
        this.scrollView = scrollView;
        this.gridLayout = gridLayout;
    }

    @Override
    public final void run() {
        BaseActivity fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        VToolbar toolbar = this.toolbar;
        fragment.toolbarHeight = toolbar.getVToolbarMeasureHeight();
        VFastScrollView scrollView = this.scrollView;
        ToolbarScrollListener listener = new ToolbarScrollListener(toolbar, scrollView);
        VGridLinearLayout line = this.gridLayout;
        if (line != null) {
            // Worked case: a toolbarHeight of 168 and a dpToPx(12) of 36 give a top padding of
            // 204, while start, end and bottom padding keep their current values.
            line.setPadding(line.getPaddingStart(), fragment.toolbarHeight + DensityUtils.dpToPx(12), line.getPaddingEnd(), line.getPaddingBottom());
        }
        if (scrollView != null) {
            scrollView.setOnScrollChangeListener(listener);
            int w = DensityUtils.dpToPx(12);
            // The helper is invoked once right away with the current scroll view, rather than
            // waiting for the first scroll event.
            listener.scrollHelper.onScroll(scrollView, w, toolbar, listener.scrollCallback);
            scrollView.setScrollBarEnabled(true);
            int toolbarHeight = fragment.toolbarHeight;
            FastScrollController scrollBar = scrollView.fastScroll;
            if (scrollBar != null) {
                // The scrollbar track starts below the toolbar.
                scrollBar.padding.top = toolbarHeight;
                scrollBar.padding.bottom = 0;
            }
            scrollView.post(new androidx.activity.b_2(16, scrollView));
        }
    }
}
