/*
 * Plain holder that wraps one tone-color row view and adds no state of its own.
 */
package app.settings.tts;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ToneColorViewHolder extends RecyclerView.ViewHolder {
    public ToneColorViewHolder(View view) {
        super(view);
    }
}
