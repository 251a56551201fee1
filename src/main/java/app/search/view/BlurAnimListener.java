/*
 * Drives a VSearchView's switch into and out of search mode from animator callbacks, and the int
 * mode picks the behaviour. Modes 0 and 2 lead into search: on start they request focus and call
 * the search-start hook, and on end they call the search-end hook. Modes 1 and 3 lead back out:
 * they reset the search layout on start and call onSwitchToNormalEnd on end. Any other mode only
 * shows the search list with the result background on start.
 */
package app.search.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torviria.core.utils.ViewHelper;

public final class BlurAnimListener extends AnimatorListenerAdapter {
    public final int mode;
    public final VSearchView owner;

    public BlurAnimListener(VSearchView ownerTitleSearchView, int mode) {
        this.mode = mode;
        this.owner = ownerTitleSearchView;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Modes 1 and 3 return without the super call, and the other modes reach the adapter's
        // empty default, so a cancel does nothing here either way. A cancelled animator still gets
        // the end callback afterwards.
        switch (this.mode) {
            case 1:
            case 3:
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        int mode = this.mode;
        VSearchView owner = this.owner;
        switch (mode) {
            case 0:
                VSearchView.onSwitchToSearchEnd(owner);
                break;
            case 1:
                owner.onSwitchToNormalEnd();
                break;
            case 2:
                VSearchView.onSwitchToSearchEnd(owner);
                break;
            case 3:
                owner.onSwitchToNormalEnd();
                break;
            default:
                super.onAnimationEnd(animator);
                break;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        int mode = this.mode;
        VSearchView owner = this.owner;
        switch (mode) {
            case 0:
                // Only mode 0 does this: when the top search layout exists but is hidden, the root
                // layout is pulled up by its own measured height before the layout is shown. For
                // example, a height of 120 gives a top margin of -120.
                if (owner.topSearchLayout != null && owner.topSearchLayout.getVisibility() != View.VISIBLE) {
                    ViewHelper.setMarginTop(0 - owner.rootLayout.getMeasuredHeight(), owner.rootLayout);
                    owner.topSearchLayout.setVisibility(View.VISIBLE);
                }
                VSearchView.requestSearchFocus(owner);
                VSearchView.onSwitchToSearchStart(owner);
                break;
            case 1:
                owner.resetSearchLayout();
                break;
            case 2:
                VSearchView.requestSearchFocus(owner);
                VSearchView.onSwitchToSearchStart(owner);
                break;
            case 3:
                owner.resetSearchLayout();
                break;
            default:
                owner.searchList.setVisibility(View.VISIBLE);
                Drawable drawable = owner.searchResultBackground;
                // A ColorDrawable is applied by its colour alone. Any other drawable, including
                // null, goes to setBackground, and null clears the list's background.
                if (drawable instanceof ColorDrawable) {
                    owner.searchList.setBackgroundColor(((ColorDrawable) drawable).getColor());
                } else {
                    owner.searchList.setBackground(drawable);
                }
                break;
        }
    }
}
