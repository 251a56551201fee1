/*
 * One static helper; it ignores a null view, so callers need not check for one.
 */
package scroll;

import android.view.View;

/** Scroll bar helpers of the popup list. */
public final class ScrollbarUtils {
    private ScrollbarUtils() {
    }

    /** Turns the view's vertical scroll bar on, so a thumb drawable set next is drawn. */
    public static void prepare(View view) {
        if (view != null) {
            view.setVerticalScrollBarEnabled(true);
        }
    }
}
