/*
 * Finishes a VBlankView show or hide animation by setting mIsVisibleFlag, restoring the content
 * alpha through VBlankView.restoreContentAlpha and setting the final visibility. End and cancel
 * run identical code, so an interrupted animation leaves the view in the same state as a completed
 * one. Together with onAnimationStart, this makes mIsVisibleFlag true only while a show animation
 * is running.
 */
package app.blank;

import android.animation.Animator;
import android.view.View;

import com.torviria.widget.blank.VBlankView;

// Variant 0 shows the blank view; any other variant hides it.
public final class BlankAnimatorListener implements Animator.AnimatorListener {
    /**
     * Fixed at construction; it selects the show branch (0) or the hide branch (anything else) in
     * every callback.
     */
    public final int variant;
    public final VBlankView blankView;

    public BlankAnimatorListener(VBlankView blankView, int i) {
        this.variant = i;
        this.blankView = blankView;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        VBlankView vBlankView;
        switch (this.variant) {
            case 0:
                vBlankView = this.blankView;
                // The flag set true at start is cleared once the show animation stops, whether it
                // ended or was cancelled.
                vBlankView.mIsVisibleFlag = false;
                // Restoring alpha keeps the content from staying at whatever partial opacity the
                // fade reached.
                VBlankView.restoreContentAlpha(vBlankView);
                // Visibility is only set when the view is not already visible, which avoids a
                // redundant change.
                if (vBlankView.getVisibility() != View.VISIBLE) {
                    vBlankView.setVisibility(View.VISIBLE);
                    break;
                }
                break;
            default:
                vBlankView = this.blankView;
                VBlankView.restoreContentAlpha(vBlankView);
                // GONE: the hide variant removes the view from layout once the
                // fade finishes or is cancelled.
                vBlankView.setVisibility(View.GONE);
                break;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        VBlankView vBlankView;
        switch (this.variant) {
            case 0:
                vBlankView = this.blankView;
                vBlankView.mIsVisibleFlag = false;
                VBlankView.restoreContentAlpha(vBlankView);
                if (vBlankView.getVisibility() != View.VISIBLE) {
                    vBlankView.setVisibility(View.VISIBLE);
                    break;
                }
                break;
            default:
                vBlankView = this.blankView;
                VBlankView.restoreContentAlpha(vBlankView);
                vBlankView.setVisibility(View.GONE);
                break;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        VBlankView vBlankView;
        switch (this.variant) {
            case 0:
                vBlankView = this.blankView;
                vBlankView.mIsVisibleFlag = true;
                View view = vBlankView.mBlankIcon;
                if (view != null) {
                    // The icon is set straight to full opacity, because the show variant of
                    // BlankAlphaUpdateListener fades the texts and buttons but not the icon.
                    view.setAlpha(1.0f);
                }
                // The view must be visible from the first frame so that the fade-in is drawn.
                vBlankView.setVisibility(View.VISIBLE);
                break;
            default:
                // The hide variant does nothing at start, so the view stays visible while it fades
                // and only turns GONE at end or cancel.
                vBlankView = this.blankView;
                break;
        }
    }
}
