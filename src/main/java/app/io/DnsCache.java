/*
 * Holds two unrelated groups of fields. The button group is filled only by create, which builds a
 * VButton and stores it as both view and button. setColor, setMaxWidth and applyWidth cast those
 * fields back, so they need a holder made by create. No method here touches the cache fields.
 */
package app.io;

import android.content.Context;
import android.view.View;

import com.torviria.widget.button.VButton;

/**
 * One class of the minified build that two libraries share. For the HTTP DNS client it is the
 * host cache: the entries by cache key (map), the database helper that keeps them (hostDb), the
 * executor of the database writes, and whether caching is on. For the blank page it wraps one of
 * its buttons (view is the button's view, button the VButton itself).
 */
public final class DnsCache {
    // HTTP DNS host cache
    public Object map;
    public Object hostDb;
    public Object executor;
    public boolean enabled;

    // blank-page button
    public Object view;
    public Object button;
    public boolean useDefaultColor;

    /**
     * A blank-page button of the given type (0 outlined, 3 filled and outlined; the other types a
     * filled button).
     */
    public static DnsCache create(Context context, int type) {
        DnsCache holder = new DnsCache();
        VButton vButton = new VButton(context);
        vButton.setDrawType(type == VButton.DRAW_TYPE_STROKE || type == VButton.DRAW_TYPE_FILL_STROKE
                ? type : VButton.DRAW_TYPE_FILL);
        holder.button = vButton;
        holder.view = vButton;
        return holder;
    }

    /** Colours the button (unless it keeps the default colour) and rounds its corners on request. */
    public void setColor(int color, boolean roundCorner) {
        VButton vButton = (VButton) button;
        // A colour of 0 counts as no colour and leaves fill and stroke as they were, as does
        // useDefaultColor; the corner setting below applies either way.
        if (!useDefaultColor && color != 0) {
            vButton.setFillColor(color);
            vButton.setStrokeColor(color);
        }
        vButton.setFollowFillet(roundCorner);
    }

    public void setMaxWidth(int width) {
        ((VButton) button).setMaxWidth(width);
    }

    /** Fits the button's title into the width the layout gives it. */
    public void applyWidth(int width) {
        // requestLayout asks for a new measure pass so the new limit is used.
        setMaxWidth(width);
        ((View) view).requestLayout();
    }
}
