/*
 * Runnable posted for a VSearchView that does one of three jobs chosen by mode. Mode 0 completes
 * the switch into search mode without animation: it focuses the field, shrinks searchContent to
 * leave room for the right button, and fires the start, mask and end steps in that order. Mode 1
 * reapplies the system colours. Any other mode shows the soft keyboard once the edit field and its
 * window both have focus; otherwise it logs and adds editorActionListener to the field's
 * focusListeners.
 */
package app.search.view;

import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.torviria.core.utils.TorviRiaLog;
import com.torviria.core.utils.SystemTheme;

public final class SearchFocusRunnable implements Runnable {
    public final int mode;
    public final VSearchView owner;

    public SearchFocusRunnable(VSearchView vSearchView, int mode) {
        this.mode = mode;
        this.owner = vSearchView;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        final VSearchView vSearchView = this.owner;
        switch (mode) {
            case 0:
                VSearchView.requestSearchFocus(vSearchView);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vSearchView.searchContent.getLayoutParams();
                vSearchView.contentWidth = vSearchView.rightButtonWidth + vSearchView.rightButtonMarginStart;
                vSearchView.fullContentWidth = vSearchView.searchContent.getWidth();
                // Without a fade animator, the button is made fully opaque at once.
                vSearchView.rightButton.setAlpha(1.0f);
                // For example, a full width of 1000 minus a button area of 96 leaves searchContent
                // 904 wide.
                layoutParams.width = vSearchView.fullContentWidth - vSearchView.contentWidth;
                vSearchView.searchContent.setLayoutParams(layoutParams);
                // These three calls stand in for the animation's start, its final mask alpha of 1
                // and its end.
                VSearchView.onSwitchToSearchStart(vSearchView);
                VSearchView.updateListMaskAlpha(vSearchView, 1.0f);
                VSearchView.onSwitchToSearchEnd(vSearchView);
                // Posted so the divider lines are drawn again after this layout pass.
                vSearchView.rootLayout.post(vSearchView.rootLayout::invalidate);
                break;
            case 1:
                SystemTheme.applySystemColor(vSearchView.resMapBridge, vSearchView.followSystemColor, vSearchView, 0);
                break;
            default:
                // The keyboard is shown only when the field is focused and its window also has
                // focus.
                if (vSearchView.searchEdit.isFocused() && vSearchView.searchEdit.hasWindowFocus()) {
                    InputMethodManager inputMethodManager = (InputMethodManager) vSearchView.resMapBridge.getSystemService("input_method");
                    // getSystemService can return null, so the manager is checked before use.
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(vSearchView.searchEdit, 0);
                    }
                } else {
                    TorviRiaLog.d("vsearchview_6.0.1.3_de", "SearchEdit gain focus but window has no focus");
                    SearchEditText searchEditText = vSearchView.searchEdit;
                    // The field's declared type is SearchEditText, so this test fails only when
                    // the field is null.
                    if (searchEditText instanceof SearchEditText) {
                        searchEditText.focusListeners.add(vSearchView.editorActionListener);
                    }
                }
                break;
        }
    }
}
