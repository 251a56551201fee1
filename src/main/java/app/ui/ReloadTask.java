package app.ui;

import app.coroutine.CoroutineHelper;
import app.util.UiUtils;

public final class ReloadTask implements Runnable {
    public final int mode;
    public final BaseActivity fragment;

    public ReloadTask(BaseActivity fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    /**
     * Both branches do the same work, so the value of mode does not change the outcome.
     */
    @Override
    public final void run() {
        int i = this.mode;
        switch (i) {
            case 0:
                d2.c_2.k(fragment, "this$0");
                if (UiUtils.isFoldableProduct()) {
                    // The safe-area adapter is rebuilt only on foldable devices, before the layout
                    // refresh that may depend on it.
                    fragment.safeAreaAdapter = CoroutineHelper.createSafeAreaAdapter(fragment);
                }
                fragment.refreshLayout();
                return;
            default:
                d2.c_2.k(fragment, "this$0");
                if (UiUtils.isFoldableProduct()) {
                    fragment.safeAreaAdapter = CoroutineHelper.createSafeAreaAdapter(fragment);
                }
                fragment.refreshLayout();
                return;
        }
    }
}
