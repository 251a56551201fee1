/*
 * Extends DetailHolder with a VListContent field for the row's list content.
 */
package findgoods.adapter;

import android.view.View;

import com.torviria.widget.listitem.VListContent;

public final class ListItemHolder extends DetailHolder {
    public VListContent contentView;

    public ListItemHolder(View view) {
        super(view);
    }
}
