/*
 * A RecyclerView adapter whose three public fields must be set before rows are bound. For each row
 * it inflates one item layout, fills in the name text and attaches a RoleClickListener that
 * carries the adapter, the row position and kind 3.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.facedata.RoleClickListener;

import com.vivo.evmevik.findgoods.R;

import java.util.ArrayList;

import popup.FindGoodsItemClickListener;

/**
 * Grid of recently found goods in the find-goods panel; a tap hands the goods name's position to
 * the presenter as a direct choice.
 */
public final class RecentGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public FragmentActivity activity;
    public ArrayList goods;
    public FindGoodsItemClickListener presenter;

    @Override
    public final int getItemCount() {
        // A null list counts as empty, so the grid can be attached before the goods arrive.
        return goods != null ? goods.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attach false, so the RecyclerView adds the view itself
        // and the parent's layout params still apply.
        View view = LayoutInflater.from(activity).inflate(R.layout.cm_find_goods_recent_item, parent, false);
        // An empty anonymous holder; binding looks the text view up again each time instead of
        // caching it.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView name = holder.itemView.findViewById(R.id.recent_goods_name);
        // Every element must be a String; any other type throws ClassCastException during binding.
        name.setText((String) goods.get(position));
        holder.itemView.setOnClickListener(new RoleClickListener(this, position, 3));
    }
}
