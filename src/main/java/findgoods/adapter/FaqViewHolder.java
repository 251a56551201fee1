/*
 * Holds the FAQ row; FindGoodsAdapter sets contentView right after construction and binds by
 * holder type.
 */
package findgoods.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.listitem.VListContent;

public final class FaqViewHolder extends RecyclerView.ViewHolder {
    public VListContent contentView;

    public FaqViewHolder(View view) {
        super(view);
    }
}
