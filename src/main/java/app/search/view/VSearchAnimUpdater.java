/*
 * Drives the search view's slide and resize animations from a ValueAnimator whose animated value
 * is a Float. Each instance holds the view, a pixel extent and a mode, and one instance serves one
 * animator. On every frame it writes either the Y position of topSearchLayout or the top margin of
 * searchList, so showing and hiding need separate instances with different modes.
 */
package app.search.view;

import android.animation.ValueAnimator;

import com.torviria.core.utils.ViewHelper;

/**
 * Shared animator listener; mode picks the effect. Modes 0 and 1 move topSearchLayout by extent
 * pixels, 2 and 3 grow or shrink searchList toward or from extent.
 */
public final class VSearchAnimUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final int extent;
    public final VSearchView searchView;

    public VSearchAnimUpdater(VSearchView vSearchView, int extent, int mode) {
        this.mode = mode;
        this.searchView = vSearchView;
        this.extent = extent;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The fields are copied to locals once per frame. The switch picks the effect, and any
        // mode other than 0, 1 or 2 takes the collapse branch.
        int mode = this.mode;
        int extent = this.extent;
        final VSearchView vSearchView = this.searchView;
        switch (mode) {
            case 0:
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // With value going 0 to 1 the layout slides from -extent up to 0, e.g. extent 120
                // at 0.5 gives Y -60.
                vSearchView.topSearchLayout.setY((floatValue - 1.0f) * extent);
                break;
            case 1:
                float hideValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // Mirror of mode 0: Y goes from 0 to -extent as the value rises.
                vSearchView.topSearchLayout.setY((-hideValue) * extent);
                break;
            case 2:
                float expandValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // The margin grows with the value and is truncated toward zero; for example,
                // extent 200 at 0.25 gives a top margin of 50.
                final int expandedSize = (int) (expandValue * extent);
                ViewHelper.setMarginTop(expandedSize, vSearchView.searchList);
                break;
            default:
                float collapseValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // Collapse is extent minus the expanded size, so at value 1 the size reaches 0;
                // truncation to int happens before the subtraction.
                final int collapsedSize = extent - ((int) (collapseValue * extent));
                ViewHelper.setMarginTop(collapsedSize, vSearchView.searchList);
                break;
        }
    }
}
