/*
 * Provides a shared singleton focus listener whose callback only reads
 * EvmeVikApplication.DEFAULT_STATE into a local and does nothing further.
 */
package app.listeners;

import android.media.AudioManager;

import com.vivo.evmevik.app.EvmeVikApplication;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public static final AudioFocusListener INSTANCE = new AudioFocusListener();

    // Focus changes are ignored.
    @Override
    public final void onAudioFocusChange(int focusChange) {
        int flag = EvmeVikApplication.DEFAULT_STATE;
    }
}
