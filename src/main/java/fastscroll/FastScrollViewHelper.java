/*
 * Switches a scroll bar view between fully shown and hidden, either at once or by a 200 ms fade;
 * every method does nothing for a null view.
 */
package fastscroll;

import android.view.View;

/** Shows and hides the scroll bar's views. */
public class FastScrollViewHelper {
    public void showView(View view) {
        if (view != null) {
            // Cancels any running fade first, so that fade's end action cannot later hide the view
            // again or leave its alpha part-way.
            view.animate().cancel();
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1f);
        }
    }

    public void hideView(View view) {
        if (view != null) {
            view.animate().cancel();
            view.setAlpha(0f);
            view.setVisibility(View.INVISIBLE);
        }
    }

    /** Fades a view out, then hides it. */
    public void fadeOut(final View view) {
        // Skips views that are already invisible or gone, so a hidden view is not faded a second
        // time.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.INVISIBLE);
            }
        }).start();
    }
}
