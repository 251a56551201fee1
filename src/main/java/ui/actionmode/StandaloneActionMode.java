/*
 * Implements an action mode whose title, subtitle, custom view and title-optional flag live on an
 * ActionBarContextView, while menu events go to an ActionModeCallback. Invalidating asks the
 * callback to prepare the menu again, item selection is forwarded to it, and finish reaches it at
 * most once. The public fields context, contextView, callback and menu must be set before use, or
 * calls fail with NullPointerException.
 */
package ui.actionmode;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.n_2;

import java.lang.ref.WeakReference;

import ui.MenuBuilder;
import ui.MenuCallback;

public final class StandaloneActionMode extends ActionModeBase
        implements MenuCallback {
    public Context context;
    public ActionBarContextView contextView;
    public ActionModeCallback callback;
    public WeakReference customViewRef;
    public boolean finished;
    public MenuBuilder menu;

    @Override
    public final void setSubtitle(CharSequence subtitle) {
        contextView.setSubtitle(subtitle);
    }

    @Override
    public final Menu getMenu() {
        return menu;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        // A new inflater on each call, built from the context view's context rather than the
        // stored context field.
        return new SupportMenuInflater(contextView.getContext());
    }

    @Override
    public final void invalidate() {
        // The callback's boolean result is ignored.
        callback.onPrepareActionMode2(this, menu);
    }

    @Override
    public final void invalidateMenu(MenuBuilder menu) {
        // The callback prepares the menu first, then the view's presenter is called if present;
        // with none only the prepare step runs.
        invalidate();
        n_2 presenter = contextView.d;
        if (presenter != null) {
            presenter.l();
        }
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return callback.onActionItemClicked2(this, item);
    }

    @Override
    public final void finish() {
        // The flag is only ever set true, so repeated calls never reach onDestroyActionMode2
        // again.
        if (finished) return;
        finished = true;
        callback.onDestroyActionMode2(this);
    }

    @Override
    public final CharSequence getTitle() {
        return contextView.getTitle();
    }

    @Override
    public final void setTitle(CharSequence title) {
        contextView.setTitle(title);
    }

    @Override
    public final View getCustomView() {
        // The view is held weakly, so this can return null after collection as well as when none
        // was set.
        return customViewRef != null
                ? (View) customViewRef.get()
                : null;
    }

    @Override
    public final void setCustomView(View customView) {
        contextView.setCustomView(customView);
        customViewRef = customView != null ? new WeakReference(customView) : null;
    }

    @Override
    public final void setSubtitle(int resId) {
        // A missing resource id throws from getString before the subtitle changes.
        setSubtitle(context.getString(resId));
    }

    @Override
    public final CharSequence getSubtitle() {
        return contextView.getSubtitle();
    }


    @Override
    public final void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    @Override
    public final void setTitleOptional(boolean titleOptional) {
        this.titleOptional = titleOptional;
        contextView.setTitleOptional(titleOptional);
    }

    @Override
    public final boolean isTitleOptional() {
        return contextView.s;
    }
}
