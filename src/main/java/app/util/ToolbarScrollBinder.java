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

}
