/*
 * Receives an action mode's menu preparation, item clicks and teardown; StandaloneActionMode
 * forwards these here, passing itself as the mode.
 */
package ui.actionmode;

import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuBuilder;

public interface ActionModeCallback {
    boolean onPrepareActionMode2(ActionMode mode, MenuBuilder menu);
    boolean onActionItemClicked2(ActionMode mode, MenuItem item);
    boolean onCreateActionMode2(ActionMode mode, MenuBuilder menu);
    void onDestroyActionMode2(ActionMode mode);
}
