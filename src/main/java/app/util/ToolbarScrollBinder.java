package app.util;

import androidx.core.widget.NestedScrollView;

import app.command.ActionCallback;
import app.scroll.ScrollBinding;
import app.blur.BlurDefaults;

import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.toolbar.VToolbar;

/**
 * Holds a toolbar together with the nested scroll view it is bound to, plus the scroll-state
 * helper and listener used for that binding.
 */
public final class ToolbarScrollBinder implements ScrollBinding {
    public final BlurDefaults scrollHelper;
    public final ActionCallback scrollListener;
    public final NestedScrollView scrollView;
    public final VToolbar toolbar;

    public ToolbarScrollBinder(VToolbar toolbar, VFastNestedScrollView scrollView) {
        this.toolbar = toolbar;
        this.scrollView = scrollView;
        this.scrollHelper = new BlurDefaults();
        this.scrollListener = new ActionCallback(1, this);
    }

    /**
     * The spring layout's pull past an end. It moves the content by translation and leaves the
     * scroll view's offset, which the toolbar's blur follows (ui.scroll.ScrollBlurListener), as it
     * is; so the binder has nothing to update.
     */
    @Override
    public void setScrollDistance(float distance) {
    }

}
