/*
 * Empties the menu both when the action mode starts and each time it is prepared again, so items
 * added on a later invalidate do not reappear; returning true keeps the mode, and with it the
 * selection, alive.
 */
package com.vivo.evmevik.common.widget;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * SelectTextview's selection action mode: the selection and its handles stay, the system's
 * floating menu is emptied (the bomb function view below the text offers copy, share and search).
 */
public final class SelectActionModeCallback implements ActionMode.Callback {
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        menu.clear();
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        menu.clear();
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
