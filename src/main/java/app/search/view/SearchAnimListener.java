/*
 * Passes animator callbacks on to SearchViewImpl for its expand and collapse animations and for
 * showing and hiding the search list. Mode 0 calls onSearchOpened on start and onExpanded on end,
 * and mode 1 calls onSearchClosed and onCollapsed. Mode 2 makes the list visible on start, and
 * mode 3 hides it on end.
 */
package app.search.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class SearchAnimListener extends AnimatorListenerAdapter {
    public final int mode;
    public final SearchViewImpl owner;

    public SearchAnimListener(SearchViewImpl ownerSearchViewImpl, int mode) {
        this.mode = mode;
        this.owner = ownerSearchViewImpl;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Only mode 1 skips the super call, but the adapter's cancel method is empty, so no mode
        // does anything on cancel. A cancelled collapse still reaches onCollapsed through the end
        // callback that follows.
        switch (this.mode) {
            case 1:
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        int mode = this.mode;
        SearchViewImpl owner = this.owner;
        switch (mode) {
            case 0:
                owner.onExpanded();
                break;
            case 1:
                owner.onCollapsed();
                break;
            case 3: {
                super.onAnimationEnd(animator);
                View searchList = owner.mSearchList;
                // When the owner has no list, mode 3 only makes the empty super call.
                if (searchList != null) {
                    // GONE, so the hidden list no longer takes layout space.
                    searchList.setVisibility(View.GONE);
                }
                break;
            }
            default:
                super.onAnimationEnd(animator);
                break;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        int mode = this.mode;
        SearchViewImpl owner = this.owner;
        switch (mode) {
            case 0:
                owner.onSearchOpened();
                break;
            case 1:
                owner.onSearchClosed();
                break;
            case 2: {
                super.onAnimationStart(animator);
                View searchList = owner.mSearchList;
                if (searchList != null) {
                    // The list is shown before the fade-in starts.
                    searchList.setVisibility(View.VISIBLE);
                }
                break;
            }
            default:
                super.onAnimationStart(animator);
                break;
        }
    }
}
