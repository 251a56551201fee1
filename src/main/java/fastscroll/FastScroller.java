/*
 * Base type of a scroll bar tied to one scrolling view: subclasses draw the bar, while callers
 * switch it on or off, shift it with the view's vertical translation and reload its look. Callers
 * may change the padding rect after construction.
 */
package fastscroll;

import android.graphics.Rect;
import android.view.View;

/** A scroll bar drawn over a scrolling view (see {@link FastScrollController}). */
public abstract class FastScroller {
    /** The scrolling view. */
    public final View view;
    /** Space kept free around the bar's track. */
    public Rect padding = new Rect();

    protected FastScroller(View view) {
        this.view = view;
    }

    /** Turns the bar on or off. */
    public abstract void setEnabled(boolean enabled);

    /** Moves the bar with a view that is translated vertically. */
    public abstract void updateTranslationY(float translationY);

    /** Reloads the bar's look (after a configuration change). */
    public abstract void refresh();
}
