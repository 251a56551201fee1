/*
 * Keeps one VCollapsingToolbarLayout reference, set once by the constructor and final afterwards.
 */
package app.layout;

import com.torviria.widget.vcoordinatorlayout.VCollapsingToolbarLayout;

public final class CollapsingToolbarHolder {
    public final VCollapsingToolbarLayout toolbarLayout;

    public CollapsingToolbarHolder(VCollapsingToolbarLayout layout) {
        this.toolbarLayout = layout;
    }
}
