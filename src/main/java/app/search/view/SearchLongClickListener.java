/*
 * Answers long presses for a SearchViewImpl in mode 0, or for a VSearchView in any other mode, and
 * returns whether the press was consumed.
 */
package app.search.view;

import android.view.View;

import com.torviria.core.utils.VThemeIconUtils;

/**
 * Owner type depends on mode: mode 0 casts it to SearchViewImpl, any other mode to
 * VSearchView.
 */
public final class SearchLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final VThemeIconUtils.ISystemColorRom14 owner;

    public SearchLongClickListener(VThemeIconUtils.ISystemColorRom14 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        int mode = this.mode;
        boolean handled = false;
        VThemeIconUtils.ISystemColorRom14 owner = this.owner;
        // Mode 0 never consumes the press. Other modes consume it only while searchModeActive is
        // false, so in search mode the view's default long-press handling goes on.
        switch (mode) {
            case 0: {
                SearchListener searchListener = ((SearchViewImpl) owner).mSearchListener;
                return false;
            }
            default: {
                VSearchView ownerTitleSearchView = (VSearchView) owner;
                if (!ownerTitleSearchView.searchModeActive) {
                    ownerTitleSearchView.searchEdit.equals(view);
                    handled = true;
                }
                return handled;
            }
        }
    }
}
