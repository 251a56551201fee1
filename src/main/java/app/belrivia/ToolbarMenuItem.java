/*
 * A MenuItem whose state lives mostly in the attached views: when a menuView is attached, title,
 * icon, enabled and visible state are read from or written to it, and an actionView otherwise
 * stands in for enabled and visible state. Title, icon id, tint, checked state and intent are also
 * kept in fields so they can be reported without a view. Setting a usable icon moves the view to
 * UI mode 0 and a non-empty title moves it to mode 4, with setUIMode clearing the other kind of
 * content. Shortcuts, submenus, action providers, click and expand listeners are accepted but have
 * no effect.
 */
package app.belrivia;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.LinearLayout;

import app.resources.ResUtils;

import com.torviria.core.utils.MiscUtils;
import com.torviria.core.utils.ViewHelper;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbarSymbolIconUtils;
import com.torviria.widget.toolbar.VToolbarUtils;

/** 工具栏使用的 MenuItem 实现 */
public final class ToolbarMenuItem implements MenuItem {

    //最后一次设置图标的id
    public int iconResId = -1;
    //最后一次设置图标的name
    public String iconName = null;
    //最后一次设置图标是否固定色
    public boolean keepTint = false;
    public ColorStateList tintList = null;
    public ColorStateList iconTintList = null;
    public PorterDuff.Mode iconTintMode = null;
    public boolean checkable = false;
    public boolean checked = false;
    public CharSequence title = null;
    public CharSequence contentDescription = null;
    public Intent intent = null;

    public final Context context;
    public ActionMenuItemView menuView = null;
    public View actionView = null;

    /**
     * A positive itemId also becomes the id of an action view that has none.
     */
    public int itemId;
    public int order;

    public ToolbarMenuItem(Context context) {
        this.context = context;
    }

    /**
     * menuView takes precedence when both views are set.
     */
    public View getMenuItemView() {
        if (menuView != null) {
            return menuView;
        } else if (actionView != null) {
            return actionView;
        }
        return null;
    }

    /**
     * The tint is stored even with no menuView, so the getters report it, but it reaches a view
     * only if menuView is attached at this moment.
     */
    public void applyIconTint(ColorStateList tint, PorterDuff.Mode tintMode) {
        iconTintList = tint;
        iconTintMode = tintMode;
        Drawable icon = null;
        if (menuView != null) {
            icon = menuView.getIcon();
        }
        if (menuView != null) {
            menuView.applyIconTint(tint, tintMode);
        }
    }

    /**
     * Switches the view to mode 0 only for a usable icon value; null, a string MiscUtils.isEmpty rejects, or
     * an invalid integer id leave the mode alone, as does a view already in icon mode.
     */
    public void checkIconValue(Object value) {

        // With no menuView, -1 is passed as the current mode.
        if (VToolbarUtils.isUIModeIcon(menuView == null ? -1 : menuView.getCurMenuViewUIMode())) {
            return;
        }
        if (value == null) {
            return;
        }
        if (value instanceof String) {
            String strValue = (String) value;
            if (MiscUtils.isEmpty(strValue)) {
                return;
            }
        } else if (value instanceof Integer) {
            // -1 is the fallback passed to toInt.
            int intValue = MiscUtils.toInt(-1, value);
            if (!ResUtils.isValidResId(intValue)) {
                return;
            }
        }
        // Any other non-null type, such as a Drawable from setIconDrawable, reaches here without a
        // check.
        setUIMode(0);
    }

    @Override
    public boolean collapseActionView() {
        return false;
    }

    @Override
    public boolean expandActionView() {
        return false;
    }

    @Override
    public ActionProvider getActionProvider() {
        return null;
    }

    @Override
    public View getActionView() {
        return actionView;
    }

    @Override
    public char getAlphabeticShortcut() {
        return 0;
    }

    @Override
    public CharSequence getContentDescription() {
        return contentDescription;
    }

    @Override
    public int getGroupId() {
        // Every item reports group 1.
        return 1;
    }

    @Override
    public Drawable getIcon() {
        // The icon is not cached here; without menuView there is none to return, even after
        // setIcon.
        if (menuView == null) {
            return null;
        }
        return menuView.getIcon();
    }

    @Override
    public ColorStateList getIconTintList() {
        return iconTintList;
    }

    @Override
    public PorterDuff.Mode getIconTintMode() {
        return iconTintMode;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    @Override
    public char getNumericShortcut() {
        return 0;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public SubMenu getSubMenu() {
        return null;
    }

    @Override
    public CharSequence getTitle() {
        // The view's text takes precedence over the stored title.
        if (menuView != null) {
            return menuView.getText();
        }
        return title;
    }

    @Override
    public CharSequence getTitleCondensed() {
        return null;
    }

    @Override
    public CharSequence getTooltipText() {
        return null;
    }

    @Override
    public boolean hasSubMenu() {
        return false;
    }

    @Override
    public boolean isActionViewExpanded() {
        return false;
    }

    @Override
    public boolean isCheckable() {
        return checkable;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * With neither view attached, the result comes from ViewHelper.isEnabled on a null view.
     */
    @Override
    public boolean isEnabled() {
        if (menuView != null) {
            return ViewHelper.isEnabled(menuView);
        }
        return ViewHelper.isEnabled(actionView);
    }

    @Override
    public boolean isVisible() {
        if (menuView != null) {
            return ViewHelper.isVisible(menuView);
        }
        return ViewHelper.isVisible(actionView);
    }

    public void requestParentLayout() {
        // Only one parent is asked to lay out: menuView's when it has one, otherwise actionView's.
        if (menuView != null && menuView.getParent() != null) {
            menuView.getParent().requestLayout();
        } else if (actionView != null && actionView.getParent() != null) {
            actionView.getParent().requestLayout();
        }
    }

    /**
     * checkIconValue receives the id as an Integer, so an invalid id leaves the mode alone.
     */
    public void setIconResource(int iconResId, boolean keepTint) {
        this.keepTint = keepTint;
        checkIconValue(iconResId);
        // The id is stored whether or not a view exists, so it is known once one is attached.
        this.iconResId = iconResId;
        iconName = null;
        if (menuView != null) {
            // Any running icon animation stops before the new icon is set.
            menuView.stopIconAnimation();
            // The drawable is fetched only when a menuView exists; otherwise only the id is
            // stored.
            Drawable iconDrawable = VToolbarSymbolIconUtils.get().getDrawableForId(context, iconResId, true);
            menuView.setIcon(iconDrawable);
        }
    }

    public void setIconDrawable(Drawable d, boolean keepTint) {
        this.keepTint = keepTint;
        checkIconValue(d);
        // A drawable icon has no id or name, so both are reset.
        iconResId = -1;
        iconName = null;
        if (menuView != null) {
            menuView.stopIconAnimation();
            menuView.setIcon(d);
        }
    }

    public void setUIMode(int mode) {
        // Text mode drops the icon id and name; icon mode drops the stored title and clears the
        // view text. The mode reaches the view only when menuView is attached.
        if (VToolbarUtils.isUIModeTxt(mode)) {
            iconResId = -1;
            iconName = null;
        } else if (VToolbarUtils.isUIModeIcon(mode)) {
            title = null;
            if (menuView != null) {
                menuView.setText(null);
            }
        }
        if (this.menuView != null) {
            this.menuView.setCurMenuViewUIMode(mode);
        }
    }

    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        return this;
    }

    @Override
    public MenuItem setActionView(int i) {
        final Context context = this.context;
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against a temporary LinearLayout so layout params are generated, but not
        // attached to it.
        View view = inflater.inflate(i, new LinearLayout(context), false);
        setActionView(view);
        return this;
    }

    @Override
    public MenuItem setActionView(View view) {
        // A view without an id takes itemId when itemId is positive; a view that already has an id
        // keeps it.
        if (view != null && view.getId() == View.NO_ID) {
            if (itemId > 0) {
                view.setId(itemId);
            }
        }
        actionView = view;
        return this;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char shortcutKey) {
        return this;
    }

    @Override
    public MenuItem setCheckable(boolean checkable) {
        this.checkable = checkable;
        return this;
    }

    @Override
    public MenuItem setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    @Override
    public MenuItem setContentDescription(CharSequence description) {
        this.contentDescription = description;
        ViewHelper.setContentDescription(menuView, description);
        ViewHelper.setContentDescription(actionView, description);
        return this;
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        // Enabled state is not stored in this item; isEnabled reads it back from the views.
        ViewHelper.setEnabled(menuView, enabled);
        ViewHelper.setEnabled(actionView, enabled);
        return this;
    }

    @Override
    public MenuItem setIcon(Drawable drawable) {
        setIconDrawable(drawable, keepTint);
        return this;
    }

    @Override
    public MenuItem setIcon(int iconRes) {
        // setIconResource stores the same id again; keepTint keeps its last value.
        iconResId = iconRes;
        setIconResource(iconRes, keepTint);
        return this;
    }

    @Override
    public MenuItem setIconTintList(ColorStateList iconTint) {
        this.iconTintList = iconTint;
        // SRC_IN is used when no mode was set before, so a tint list alone is enough to tint.
        if (this.iconTintMode == null) {
            this.iconTintMode = PorterDuff.Mode.SRC_IN;
        }

        applyIconTint(this.iconTintList, this.iconTintMode);
        return this;
    }

    @Override
    public MenuItem setIconTintMode(android.graphics.PorterDuff.Mode tintMode) {
        this.iconTintMode = tintMode;
        applyIconTint(this.iconTintList, this.iconTintMode);
        return this;
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar) {
        return this;
    }

    @Override
    public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
        return this;
    }

    @Override
    public MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener menuItemClickListener) {
        return this;
    }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        return this;
    }

    @Override
    public void setShowAsAction(int actionEnum) {

    }

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        return this;
    }

    @Override
    public MenuItem setTitle(int titleResId) {
        // Resolved once; the item keeps the resolved string, not the resource id.
        String title = ResUtils.getString(context, titleResId);
        setTitle(title);
        return this;
    }

    @Override
    public MenuItem setTitle(CharSequence title) {
        // A non-empty title switches a view not already in text mode to mode 4; a null title
        // counts as empty here.
        if (!VToolbarUtils.isUIModeTxt(menuView == null ? -1 : menuView.getCurMenuViewUIMode())) {
            if (title != null && !MiscUtils.isEmpty(title.toString())) {
                setUIMode(4);
            }
        }
        // The title is stored even when the mode does not change, for example an empty string
        // while in icon mode.
        this.title = title;
        if (menuView != null) {
            menuView.setText(title);
        }
        return this;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title) {
        return this;
    }

    @Override
    public MenuItem setTooltipText(CharSequence tooltipText) {
        return this;
    }

    @Override
    public MenuItem setVisible(boolean visible) {
        // Hidden items use GONE, so they take no space, and the parent is asked to lay out again.
        ViewHelper.setVisibility(visible ? View.VISIBLE : View.GONE, menuView);
        ViewHelper.setVisibility(visible ? View.VISIBLE : View.GONE, actionView);
        requestParentLayout();
        return this;
    }

    public void setAlpha(float alpha) {
        // Clamped to 0..1, so 1.4 becomes 1 and -0.2 becomes 0.
        alpha = Math.min(Math.max(alpha, 0), 1f);
        ViewHelper.setAlpha(menuView, alpha);
        ViewHelper.setAlpha(actionView, alpha);
    }

    public void initView(int id, int order, View view, String title) {
        // Runs once: an item that already has an action view ignores later calls.
        if (actionView != null) {
            return;
        }
        actionView = view;
        this.order = order;
        this.itemId = id;
        // With no menuView at this point, a mode switch from setTitle only resets the stored icon
        // or title fields.
        setTitle(title);
        // The item is stored as a tag on the view so code that only has the view can find its
        // item.
        ViewHelper.setTag(R.id.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0, view, this);
        // Same id rule as setActionView(View): a positive itemId goes to a view without an id.
        if (actionView != null && actionView.getId() == View.NO_ID) {
            if (itemId > 0) {
                actionView.setId(itemId);
            }
        }
    }
}
