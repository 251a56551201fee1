/*
 * Holds one goods detail row; FindGoodsAdapter sets contentView right after construction.
 */
package findgoods.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.listitem.VListContent;

public final class DetailViewHolder extends RecyclerView.ViewHolder {
    public VListContent contentView;

    public DetailViewHolder(View view) {
        super(view);
    }
}
