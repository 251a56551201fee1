/*
 * Implements SearchListener and keeps a reference to the popup fragment, declaring no methods of
 * its own.
 */
package app.findgoods.popup;

import app.search.view.SearchListener;

public final class FragmentRefListener implements SearchListener {

    public final FindGoodListPopupFragment fragment;

    public FragmentRefListener(FindGoodListPopupFragment fragment) {
        this.fragment = fragment;
    }
}
