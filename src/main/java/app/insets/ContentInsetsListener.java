/*
 * Installed as a window-insets listener on a content view. On each inset dispatch it reads the
 * navigation-bar inset and makes its bottom the view's bottom padding, keeping the other three
 * paddings.
 */
package app.insets;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Keeps a page's content above the navigation bar: the content view gets the bar's height as its
 * bottom padding whenever the window insets change. kind says which page installed it.
 */
public final class ContentInsetsListener implements OnApplyWindowInsetsListener {
    public final int kind;
    public final Object owner;

    public ContentInsetsListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // A 48 px bar at the bottom gives bottom padding 48; with the bar at a side or hidden, the
        // bottom inset is 0 and the padding goes to 0.
        Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), navigationBars.bottom);
        // The insets are handed back unconsumed, so child views still get them.
        return insets;
    }
}
