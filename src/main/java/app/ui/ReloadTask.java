/*
 * Runnable that refreshes a BaseActivity's layout, first recomputing its insets helper on foldable
 * devices; the mode selects a switch branch, but both branches do the same work.
 */
package app.ui;

import app.charrange.DarkModeHelper;
import app.util.UiUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ReloadTask implements Runnable {
    public final int mode;
    public final BaseActivity fragment;

    public ReloadTask(BaseActivity fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int i = this.mode;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Only foldable products get a recalculated insets helper; on other devices the
                // existing one is kept and only refreshLayout runs.
                if (UiUtils.isFoldableProduct()) {
                    fragment.setInsetsHelper(DarkModeHelper.calculateByActivity(fragment));
                }
                fragment.refreshLayout();
                return;
            default:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (UiUtils.isFoldableProduct()) {
                    fragment.setInsetsHelper(DarkModeHelper.calculateByActivity(fragment));
                }
                fragment.refreshLayout();
                return;
        }
    }
}
