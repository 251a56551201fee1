/*
 * Plain holder for a speech-rate row; SpeechRateAdapter inflates and binds its view.
 */
package app.settings.tts;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpeechRateViewHolder extends RecyclerView.ViewHolder {
    public SpeechRateViewHolder(View view) {
        super(view);
    }
}
