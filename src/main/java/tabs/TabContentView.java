/*
 * Builds and refreshes the view of one tab from its TabItem. update() reads the item's custom
 * view, text and content description, swaps the children to match and sets contentView, which
 * getContentWidth and getContentHeight then measure. The title TextView is created the first time
 * a tab has no custom view; after that it is only hidden, never removed. Callers set tab and call
 * update() before asking for content sizes.
 */
package tabs;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The view of one tab: the tab's custom view when it has one, else a title with the tab's text
 * (and its content description).
 */
public final class TabContentView extends LinearLayout {
    /**
     * Read only by update(), so a new tab shows nothing different until update() runs again.
     */
    public TabItem tab;
    public TextView titleView;
    public View customView;
    /** What the tab shows: its custom view, or else its title (set by {@link #update()}). */
    public View contentView;

    public TabContentView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
    }

    /** Shows the tab's custom view, or its title when it has none. */
    public void update() {
        TabItem tab = this.tab;
        View custom = tab != null ? tab.customView : null;
        // The child list is touched only when the custom view changed, so repeated update() calls
        // with the same tab add no views.
        if (custom != customView) {
            if (customView != null) {
                removeView(customView);
            }
            if (custom != null) {
                ViewParent parent = custom.getParent();
                // A view can have only one parent, and addView throws for a child that still has
                // one, so a custom view attached elsewhere is detached first.
                if (parent != this) {
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(custom);
                    }
                    addView(custom);
                }
            }
            // Remembered so that the next update() can remove it when the tab's custom view
            // changes or is cleared.
            customView = custom;
        }
        if (custom != null) {
            if (titleView != null) {
                titleView.setVisibility(GONE);
            }
        } else {
            if (titleView == null) {
                titleView = new TextView(getContext());
                titleView.setSingleLine(true);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setGravity(Gravity.CENTER);
                addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            titleView.setVisibility(VISIBLE);
            titleView.setText(tab != null ? tab.text : null);
        }
        CharSequence description = tab != null ? tab.contentDescription : null;
        // An empty description falls back to the tab's text, so accessibility still has a label
        // whenever the tab has text.
        setContentDescription(!TextUtils.isEmpty(description) ? description : (tab != null ? tab.text : null));
        // After update() this is never null, because the branch without a custom view always
        // creates titleView.
        contentView = custom != null ? custom : titleView;
    }

    /** The view the tab shows: its custom view, or else its title. */
    public View getContentView() {
        return contentView;
    }

    /** The width of what the tab shows (its indicator is sized to it). */
    public int getContentWidth() {
        View content = getContentView();
        // Before update() has run, contentView is null and the whole view's width is used;
        // measured sizes stay 0 until a layout pass.
        return content != null ? content.getMeasuredWidth() : getMeasuredWidth();
    }

    /**
     * Same fallback as getContentWidth, applied to height.
     */
    public int getContentHeight() {
        View content = getContentView();
        return content != null ? content.getMeasuredHeight() : getMeasuredHeight();
    }
}
