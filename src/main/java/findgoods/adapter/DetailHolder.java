/*
 * Finds the row's list content view once, by the tv_name id, so each bind reuses the field instead
 * of searching the row again.
 */
package findgoods.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.listitem.VListContent;
import com.vivo.evmevik.findgoods.R;

/**
 * Row holder of the find-goods detail list; the row's list content is looked up once here.
 */
public class DetailHolder extends RecyclerView.ViewHolder {
    public final VListContent listContent;

    public DetailHolder(View view) {
        super(view);
        this.listContent = view.findViewById(R.id.tv_name);
    }
}
