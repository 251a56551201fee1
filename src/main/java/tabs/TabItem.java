/*
 * Holds the state of one tab (text, description, icon, custom view, position, owning layout and
 * its view), read and written through static and instance accessors. isSelected compares the tab's
 * position with the owner's selected position. updateView asks the tab's view to refresh itself.
 */
package tabs;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class TabItem {
    public CharSequence contentDescription;
    public View customView;
    public Drawable icon;
    public AnimationConfigHolder parent;
    /**
     * Index of the tab in its layout; isSelected compares it with the owner's selected position.
     */
    public int position;
    public CharSequence text;
    public TabContentView tabView;
    public int id;
    public boolean removed;
    /** Skips the next styling pass of a selection change (cleared by that pass). */
    public boolean skipUpdate;

    public static final CharSequence getText(final TabItem $this) {
        return $this.text;
    }

    public static final void setText(final TabItem $this, final CharSequence text) {
        $this.text = text;
    }

    public static final CharSequence getContentDescription(final TabItem $this) {
        return $this.contentDescription;
    }

    public static final void setContentDescription(final TabItem $this, final CharSequence contentDescription) {
        $this.contentDescription = contentDescription;
    }

    /** The tab's view in the tab row. */
    public final TabContentView getView() {
        return this.tabView;
    }

    public final View getCustomView() {
        return this.customView;
    }

    public final CharSequence getText() {
        return this.text;
    }

    /**
     * Returns true only when the owner reports a selection other than -1 that equals position. For
     * example, selected 2 and position 2 gives true; selected -1 gives false for every tab. Throws
     * if parent was never set.
     */
    public final boolean isSelected() {
        AnimationConfigHolder parent = this.parent;
        if (parent == null) {
            throw new IllegalArgumentException("Tab not attached to a TabLayout".toString());
        } else {
            int selectedTabPosition = parent.getSelectedTabPosition();
            boolean result = true;
            boolean matches;
            if (selectedTabPosition != -1) {
                if (selectedTabPosition == this.position) {
                    matches = result;
                } else {
                    matches = false;
                }
            } else {
                matches = false;
            }

            if (!matches) {
                result = false;
            }

            return result;
        }
    }

    /**
     * Does nothing while no tab view has been created, so it is safe to call before the tab is
     * attached.
     */
    public final void updateView() {
        TabContentView tabView = this.tabView;
        if (tabView != null) {
            tabView.update();
        }

    }
}
