/*
 * Copies hover enter and exit from a pop-up row onto the row's left icon. Rows without an item or
 * icon are left untouched.
 */
package app.popup;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Hover on a pop-up row: the row's left icon takes the row's hovered state, so it is drawn with
 * the row's hover colour. The row handles the event itself as well.
 */
public final class ItemHoverListener implements View.OnHoverListener {
    public final DropDownListItem item;

    public ItemHoverListener(DropDownListItem item) {
        this.item = item;
    }

    @Override
    public boolean onHover(View view, MotionEvent event) {
        // A null item, or an item whose left icon is null, skips the icon update entirely.
        ImageView icon = item != null ? item.menuLeftIcon : null;
        if (icon != null) {
            // Only enter and exit change the icon; hover move events leave its state as it was.
            int action = event.getAction();
            if (action == MotionEvent.ACTION_HOVER_ENTER) {
                icon.setHovered(true);
            } else if (action == MotionEvent.ACTION_HOVER_EXIT) {
                icon.setHovered(false);
            }
        }
        // Returning false leaves the event unconsumed.
        return false;
    }
}
