/*
 * Implements an action mode whose visible state lives in an ActionBarContextView: title, subtitle,
 * custom view and the title-optional flag are read from and written to that view. Menu selection,
 * preparation and teardown are forwarded to the supplied callback. The mode owns a MenuBuilder
 * created in the constructor and registers itself on it, so the builder's selection and
 * mode-change events come back through onMenuItemSelected and onMenuModeChange. finish guards its
 * callback with the finished flag.
 */
package app.actionbar;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class ActionModeImpl extends BaseActionMode implements MenuBuilder.Callback {
    public Context context;
    public ActionBarContextView contextView;
    public BaseActionMode.Callback callback;
    /**
     * Held weakly, so the mode does not keep a replaced or detached custom view alive;
     * getCustomView may then return null.
     */
    public WeakReference<View> customViewRef;
    public boolean finished;
    public MenuBuilder menu;

    public ActionModeImpl(Context context, ActionBarContextView contextView, BaseActionMode.Callback callback) {
        this.context = context;
        this.contextView = contextView;
        this.callback = callback;
        // The menu is built with the context view's context, while the constructor's context is
        // used only to resolve resource ids in setTitle and setSubtitle.
        MenuBuilder menu = new MenuBuilder(contextView.getContext());
        menu.l = 1;
        this.menu = menu;
        menu.e = this;
    }

    @Override
    public final void setTitleOptional(boolean z) {
        this.titleOptionalHint = z;
        this.contextView.setTitleOptional(z);
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        return this.callback.onActionItemClicked(this, menuItem);
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menuBuilder) {
        // The callback re-prepares the menu before m() runs on the context view's e object, which
        // is skipped when that object is null.
        invalidate();
        androidx.appcompat.widget.c_2 actionMenu = this.contextView.e;
        if (actionMenu != null) {
            actionMenu.m();
        }
    }

    @Override
    public final void finish() {
        // Later calls do nothing while finished stays true, so onDestroyActionMode reaches the
        // callback at most once per instance.
        if (!this.finished) {
            this.finished = true;
            this.callback.onDestroyActionMode(this);
        }
    }

    @Override
    public final View getCustomView() {
        WeakReference<View> weakReference = this.customViewRef;
        if (weakReference != null) {
            return (View) weakReference.get();
        }
        return null;
    }

    @Override
    public final Menu getMenu() {
        return this.menu;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        // Returns a new inflater on each call, bound to the context view's context.
        return new CompatMenuInflater(this.contextView.getContext());
    }

    @Override
    public final CharSequence getSubtitle() {
        return this.contextView.getSubtitle();
    }

    @Override
    public final CharSequence getTitle() {
        return this.contextView.getTitle();
    }

    @Override
    public final void invalidate() {
        // Also reached from onMenuModeChange, so every mode change on the owned menu re-runs the
        // callback's prepare step.
        this.callback.onPrepareActionMode(this, this.menu);
    }

    @Override
    public final boolean isTitleOptional() {
        return this.contextView.u;
    }

    @Override
    public final void setCustomView(View view) {
        this.contextView.setCustomView(view);
        // Passing null drops the reference entirely instead of storing an empty weak reference,
        // and getCustomView then returns null.
        this.customViewRef = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public final void setSubtitle(int resId) {
        // The resource id is resolved with the constructor context, not the context view's
        // context.
        this.contextView.setSubtitle(this.context.getString(resId));
    }

    @Override
    public final void setSubtitle(CharSequence charSequence) {
        this.contextView.setSubtitle(charSequence);
    }

    @Override
    public final void setTitle(int resId) {
        this.contextView.setTitle(this.context.getString(resId));
    }

    @Override
    public final void setTitle(CharSequence charSequence) {
        this.contextView.setTitle(charSequence);
    }
}
