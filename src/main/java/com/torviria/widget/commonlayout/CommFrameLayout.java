/*
 * Finds a toolbar child, either by the id set in XML or as the first direct VToolbar child. After
 * each layout pass it moves the search menu action view so that its indicator image sits at a top
 * computed from the toolbar's search icon. The lookup is gated by toolbarLookupPending. Finishing
 * inflation, adding a VToolbar while none is held, or calling getVToolbar can each run it, and
 * each run clears the flag. Tags set on this layout with an int key are also copied to every
 * direct child.
 */
package com.torviria.widget.commonlayout;

import app.compat.StringLogHelper;

import app.resources.ResUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.CommonAppCompanion;
import com.torviria.core.utils.BlurUtils;
import com.torviria.widget.toolbar.VToolbar;

/**
 * FrameLayout that finds its {@link VToolbar} child and aligns the search menu action view with the toolbar's search icon.
 */
public class CommFrameLayout extends FrameLayout{

    public VToolbar toolbar;

    /**
     * Gate for findToolbar. It is true until the first lookup runs and is set again only by
     * addView, so getVToolbar does not retry a lookup that found nothing.
     */
    public boolean toolbarLookupPending = true;

    /**
     * Cached indicator height, where 0 means the indicator has not been looked up yet. If its
     * measured height is 0, the lookup repeats on every layout.
     */
    public int searchIndicatorHeight = 0;

    public View searchIndicatorView;

    public final int toolbarId;

    public final int searchMenuActionViewId;

    public CommFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
        TypedArray a = context.obtainStyledAttributes(attrs, com.torviria.widget.vcoordinatorlayout.R.styleable.VCollapsingToolbarLayout,
                -1, 0);

        // Both ids come from the collapsing-toolbar attribute set, and -1 marks an absent
        // attribute. For toolbarId that skips the explicit lookup, while onLayout passes the
        // action view id straight to findViewById.
        toolbarId = a.getResourceId(com.torviria.widget.vcoordinatorlayout.R.styleable.VCollapsingToolbarLayout_vtoolbarId, -1);
        searchMenuActionViewId = a.getResourceId(com.torviria.widget.vcoordinatorlayout.R.styleable.VCollapsingToolbarLayout_vsearchMenuActionViewId, -1);
        a.recycle();
    }

    public final void findToolbar() {
        if (!toolbarLookupPending) return;

        // The flag is cleared before searching, so a failed search still counts as done.
        toolbarLookupPending = false;
        toolbar = null;
        View toolbarView = null;

        if (toolbarId != -1) {
            // If we have an explicit id, use that
            toolbarView = findViewById(toolbarId);
        }
        if (toolbarView == null) {
            // Otherwise, lets use the first VToolbar we find
            for (int i = 0, z = getChildCount(); i < z; i++) {
                final View child = getChildAt(i);
                // Only direct children are scanned here, unlike findViewById above, which searches
                // the whole subtree.
                if (child instanceof VToolbar) {
                    toolbarView = (ViewGroup) child;
                    break;
                }
            }
        }

        if (toolbarView instanceof VToolbar) {
            toolbar = (VToolbar)toolbarView;
            // Any click listener already on the found toolbar is dropped.
            toolbar.setOnClickListener(null);
        }
    }

    /**
     * Returns the VToolbar child view
     *
     * @return the VToolbar child view
     */
    public VToolbar getVToolbar() {
        // With a null toolbar this only searches while toolbarLookupPending is still true;
        // otherwise it returns null without scanning.
        if (toolbar == null) {
            findToolbar();
        }
        return toolbar;
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // ViewGroup routes its other addView overloads here, so children added in code and by
        // inflation both pass through. A toolbar already held is never replaced.
        if (child instanceof VToolbar && toolbar == null) {
            toolbarLookupPending = true;
            getVToolbar();
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the XML children exist, so the first lookup can see them.
        findToolbar();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The action view may sit anywhere in the subtree. If it, the toolbar or the toolbar's
        // search menu view is missing, nothing moves and only a debug message is logged.
        View searchMenuActionView = findViewById(searchMenuActionViewId);
        if (searchMenuActionView != null && getVToolbar() != null && toolbar.getSearchMenuView() != null) {
            Rect searchIconRect = new Rect();
            FontScaleUtils.getDescendantRect(this, toolbar.getSearchMenuView(), searchIconRect);
            int searchIconHeight = toolbar.getSearchMenuView().getMeasuredHeight();
            int searchIconCurrentHeight = toolbar.getVToolBarSearchIconSize();
            // The indicator view is found by resource name in the app's own package, and only
            // while the cached height is 0.
            if (searchIndicatorHeight == 0) {
                searchIndicatorView = searchMenuActionView.findViewById(mContext.getResources().getIdentifier("vigour_search_indicator_image", "id", mContext.getPackageName()));
                searchIndicatorHeight = searchIndicatorView.getMeasuredHeight();
            }
            Rect searchIndicatorRect = new Rect();
            FontScaleUtils.getDescendantRect((ViewGroup) searchMenuActionView, searchIndicatorView, searchIndicatorRect);
            // Subtracting the indicator's top within the action view makes the computed value the
            // position of the indicator's top, not of the action view's edge. For example, a
            // computed 40 with the indicator 12 pixels below the action view's top gives
            // actionViewTop 28.
            int actionViewTop = StringLogHelper.scaledIndex(searchIconHeight, searchIconCurrentHeight, 2, searchIconRect.top) - searchIndicatorRect.top;
            LogUtils.debug("CommFrameLayout", StringLogHelper.buildIntMessage("updateSearchMenuActionViewTop top=", actionViewTop, "aa")
                .append(searchMenuActionView.getMeasuredHeight()).toString());
            // Left is pinned to 0 and the measured width and height are kept, so only the vertical
            // position changes.
            searchMenuActionView.layout(0, actionViewTop, searchMenuActionView.getMeasuredWidth(), actionViewTop + searchMenuActionView.getMeasuredHeight());
        } else {
            LogUtils.debug("CommFrameLayout", ResUtils.getResourceName2(mContext, searchMenuActionViewId) + " not found ");
        }
    }

    @Override
    public final void setTag(int key, Object tag) {
        super.setTag(key, tag);

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            // The tag reaches direct children only, one level deep.
            FontScaleUtils.setChildTag(key, child, tag);
            if (key == com.torviria.core.R.id.tag_child_view_clear_material) {
                // For the clear-material key, the child's tag is read back and counts as false
                // unless it converts to true. When it is true, the child's material effect is
                // cleared.
                if (CommonAppCompanion.toBoolean(FontScaleUtils.getChildTag(com.torviria.core.R.id.tag_child_view_clear_material, child), false)) {
                    BlurUtils.clearMaterial(child);
                }
            }
        }
    }
}
