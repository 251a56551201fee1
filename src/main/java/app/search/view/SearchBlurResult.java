/*
 * Blur callback for a VSearchView. A successful blur clears needShowBackground and leaves the
 * background alone. A failure sets needShowBackground and, unless isGlobalTheme is set, paints
 * rootLayout with bgColorRes resolved through resMapBridge.
 */
package app.search.view;

import app.resources.ResUtils;

import blur.BlurResultListener;

/**
 * The search view's blur result (merged into another class in the minified build): without blur
 * the view shows its plain background, unless a global theme supplies one.
 */
public final class SearchBlurResult implements BlurResultListener {
    public final VSearchView view;

    public SearchBlurResult(VSearchView view) {
        this.view = view;
    }

    @Override
    public void onBlurResult(boolean success) {
        view.needShowBackground = !success;
        if (view.isGlobalTheme || success) {
            return;
        }
        view.rootLayout.setBackgroundColor(ResUtils.getColor2(view.resMapBridge, view.bgColorRes));
    }
}
