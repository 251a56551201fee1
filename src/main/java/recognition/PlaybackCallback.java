/*
 * Scans every playback configuration that AudioManager reports and passes one boolean to
 * AudioExecutor.onPlaybackChanged. Each callback carries the full list of current players, so the
 * flag is computed again from scratch each time rather than tracked per player.
 */
package recognition;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;

import java.util.List;

/**
 * Watches the device's audio players and tells the executor whether accessibility speech (the
 * screen reader's or the description's) is playing.
 */
public final class PlaybackCallback extends AudioManager.AudioPlaybackCallback {
    public final AudioExecutor executor;

    public PlaybackCallback(AudioExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void onPlaybackConfigChanged(List<AudioPlaybackConfiguration> configs) {
        boolean speaking = false;
        for (AudioPlaybackConfiguration config : configs) {
            AudioAttributes attributes = config.getAudioAttributes();
            // Null attributes count as not speaking; the first match ends the loop, since one
            // accessibility player is enough.
            if (attributes != null && attributes.getUsage() == AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY) {
                speaking = true;
                break;
            }
        }
        executor.onPlaybackChanged(speaking);
    }
}
