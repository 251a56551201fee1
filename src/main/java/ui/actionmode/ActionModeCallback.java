package ui.actionmode;

import android.view.MenuItem;

import ui.MenuBuilder;

/**
 * Hooks an action mode forwards to; StandaloneActionMode.finish calls onDestroyActionMode2 once.
 */
public interface ActionModeCallback {
    boolean onPrepareActionMode2(ActionModeBase mode, MenuBuilder menu);
    boolean onActionItemClicked2(ActionModeBase mode, MenuItem item);
    boolean onCreateActionMode2(ActionModeBase mode, MenuBuilder menu);
    void onDestroyActionMode2(ActionModeBase mode);
}
