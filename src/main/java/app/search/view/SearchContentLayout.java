/*
 * Horizontal LinearLayout that centres its children vertically. The constructor only stores owner
 * and kind without reading them, and it adds no children itself.
 */
package app.search.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * The rounded content row of a search bar: a horizontal row, centred vertically, that holds the
 * search icon, the edit text (weighted), the clear button and the optional first and second icons.
 * owner is the search view that builds it (kind 0: SearchViewImpl, 1: VSearchView).
 */
public final class SearchContentLayout extends LinearLayout {
    public final Object owner;
    public final int kind;

    public SearchContentLayout(Object owner, Context context, int kind) {
        super(context);
        this.owner = owner;
        this.kind = kind;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
