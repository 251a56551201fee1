/*
 * RecyclerView adapter that shows roles as buttons and tracks at most one selected position. On
 * bind, the button at selectedPosition is marked selected and every button gets a
 * RoleClickListener. A click first calls onRoleSelected with the position and then moves the
 * selection, which rebinds the old and the new row.
 */
package app.facedata;


import app.util.CheckableDelegate;
import app.evmevik.EvmeVikHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.functions.Function1;

import com.torviria.widget.button.VButton;
import com.vivo.evmevik.facedetect.R;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class FaceRoleAdapter extends RecyclerView.Adapter {
    public final Context context;

    /**
     * Null means no role is selected.
     */
    public Integer selectedPosition;

    public final ArrayList roles;

    /**
     * Called with the clicked position as its only argument; it may stay null.
     */
    public Function1 onRoleSelected;

    public FaceRoleAdapter(Context mContext) {
        super();
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
        this.roles = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return this.roles.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // Using the position as the view type gives every row its own holder type.
        return i;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions out of range are skipped, and the holder keeps whatever it showed before.
        if (position >= 0 && position < this.roles.size()) {
            FaceRole item = (FaceRole) this.roles.get(position);
            VButton buttonView = (VButton) holder.itemView.findViewById(R.id.buttonView);
            if (buttonView != null) {
                buttonView.setText(item.roleName);
                Integer num = this.selectedPosition;
                boolean selected = num != null && num.intValue() == position;
                buttonView.setStateDefaultSelected(selected);
                if (selected) {
                    buttonView.i();
                } else {
                    buttonView.j();
                }
                buttonView.setAccessibilityDelegate(new CheckableDelegate(1, item, selected));
                buttonView.setOnClickListener(new RoleClickListener(this, position, 0));
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated without attaching, since RecyclerView adds the view to the parent itself.
        View it = LayoutInflater.from(this.context).inflate(R.layout.view_face_grid_role_vbutton, parent, false);
        EvmeVikHelper.setNightMode(0, it);
        Intrinsics.checkNotNull(it);
        return new FaceRoleViewHolder(it);
    }

    /** Shows the given roles in place of the ones held. */
    public final void setData(List<FaceRole> data) {
        // The selected position is kept when the data is replaced, so afterwards it points at
        // whatever role sits at that index.
        this.roles.clear();
        this.roles.addAll(data);
        notifyDataSetChanged();
    }

    public final void setSelectedPosition(Integer position) {
        Integer num = this.selectedPosition;
        this.selectedPosition = position;

        // refresh the newly selected and the previously selected item
        if (position != null) {
            // Each changed row is rebound; selecting the position that is already selected
            // notifies that row twice.
            notifyItemRangeChanged(position, 1, null);
        }
        if (num != null) {
            notifyItemRangeChanged(num, 1, null);
        }
    }
}
