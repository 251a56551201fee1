package app.facedata;

import android.view.View;

import androidx.recyclerview.widget.t0_2;

/**
 * A plain holder; the bind step finds its views by id.
 */
public final class FaceRoleViewHolder extends t0_2 {
    public FaceRoleViewHolder(View view) {
        super(view);
    }
}
