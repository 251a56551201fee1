/*
 * Runnable that sizes a nested-scroll screen to its toolbar. It stores the toolbar's measured
 * height on the activity, pushes the scroll view's content down by that height, binds the toolbar
 * to the nested scroll layout and starts the fast-scroll track below the toolbar. Each view is
 * optional and is skipped when null.
 */
package app.ui;

import app.util.ToolbarScrollBinder;

import fastscroll.FastScrollController;

import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import kotlin.jvm.internal.Intrinsics;

public final class ToolbarPaddingTask implements Runnable {
    public final BaseActivity fragment;
    public final VToolbar toolbar;
    public final VGridLinearLayout gridLayout;
    public final VFastNestedScrollView scrollView;
    public final NestedScrollLayout nestedLayout;

    public ToolbarPaddingTask(BaseActivity fragment, VToolbar toolbar, VFastNestedScrollView scrollView, NestedScrollLayout nestedScrollLayout) {
        this.fragment = fragment;
        this.toolbar = toolbar;
        this.gridLayout = null;
        this.scrollView = scrollView;
        this.nestedLayout = nestedScrollLayout;
    }

    @Override
    public final void run() {
        BaseActivity fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        VToolbar toolbar = this.toolbar;
        // The height is read at run time, so it is whatever the toolbar has measured when this
        // task executes; all later padding uses this value.
        fragment.toolbarHeight = toolbar.getVToolbarMeasureHeight();
        VGridLinearLayout line1 = this.gridLayout;
        if (line1 != null) {
            VGridLinearLayout line = line1;
            line.setPadding(line.getPaddingStart(), fragment.toolbarHeight, line.getPaddingEnd(), line.getPaddingBottom());
        }
        VFastNestedScrollView scrollView = this.scrollView;
        if (scrollView != null) {
            // Zero left, right and bottom padding replaces whatever the scroll view had; only the
            // top follows the toolbar height.
            scrollView.setPadding(0, fragment.toolbarHeight, 0, 0);
        }
        NestedScrollLayout nestedLayout = this.nestedLayout;
        if (nestedLayout != null) {
            // The binder is created even when scrollView is null, in which case it receives a null
            // view.
            nestedLayout.setNestedListener(new ToolbarScrollBinder(toolbar, scrollView));
        }
        if (scrollView != null) {
            scrollView.setScrollBarEnabled(true);
            int toolbarHeight = fragment.toolbarHeight;
            FastScrollController scrollBar = scrollView.fastScroll;
            if (scrollBar != null) {
                // The scrollbar track is offset by the toolbar height so it starts below the
                // toolbar; the bottom offset is reset to 0.
                scrollBar.padding.top = toolbarHeight;
                scrollBar.padding.bottom = 0;
            }
            scrollView.post(new androidx.activity.b_2(17, scrollView));
        }
    }
}
