package webbridge;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.vivo.ic.multiwebview.CommonWebView;

/**
 * Stand-in for the maker's webview SDK: the text selection menu of a web view, handed on to the
 * system's callback unchanged.
 */
public final class CustomActionModeCallback implements ActionMode.Callback {
    public final CommonWebView webView;
    public final ActionMode.Callback callback;

    public CustomActionModeCallback(CommonWebView webView, ActionMode.Callback callback) {
        this.webView = webView;
        this.callback = callback;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return callback.onCreateActionMode(mode, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return callback.onPrepareActionMode(mode, menu);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return callback.onActionItemClicked(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        callback.onDestroyActionMode(mode);
    }
}
