/*
 * Plain view holder for the role buttons; it adds nothing to its base class.
 */
package app.facedata;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class FaceRoleViewHolder extends RecyclerView.ViewHolder {
    public FaceRoleViewHolder(View view) {
        super(view);
    }
}
