/*
 * Runs one step of the looping thinking sound, or the detector setup, on whatever thread executes
 * it, chosen by mode. All sound modes share the static FeedbackUtils.thinkingPlayer. Mode 1
 * creates the player lazily and starts it looping from the beginning, mode 0 pauses it, and mode 2
 * detaches, stops and releases it so the next mode 1 builds a fresh player. Any other mode
 * initializes the detector instead.
 */
package app.util;

import android.media.MediaPlayer;

import com.vivo.evmevik.common.R;

import app.detect2.DetectExecutors;
import app.evmevik.EvmeVikHelper;

public final class SoundTask implements Runnable {
    public final int mode;

    public SoundTask(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MediaPlayer thinkingPlayer = FeedbackUtils.thinkingPlayer;
                if (thinkingPlayer != null) {
                    thinkingPlayer.pause();
                    break;
                }
                break;
            case 1:
                // If createSound fails it returns null, and the null checks below then make this
                // mode do nothing.
                if (FeedbackUtils.thinkingPlayer == null) {
                    FeedbackUtils.thinkingPlayer = SoundUtils.createSound(R.raw.cm_think_sound);
                }
                MediaPlayer thinkingPlayer2 = FeedbackUtils.thinkingPlayer;
                // Skipping a player that is already playing keeps the sound from jumping back to
                // the start when mode 1 runs twice.
                if (thinkingPlayer2 != null && thinkingPlayer2.isPlaying()) {
                    VisionLog.verboseIfEnabled("SoundManager", "media is playing");
                    break;
                } else {
                    MediaPlayer thinkingPlayer3 = FeedbackUtils.thinkingPlayer;
                    if (thinkingPlayer3 != null) {
                        thinkingPlayer3.setLooping(true);
                    }
                    MediaPlayer thinkingPlayer4 = FeedbackUtils.thinkingPlayer;
                    if (thinkingPlayer4 != null) {
                        thinkingPlayer4.seekTo(0);
                    }
                    MediaPlayer thinkingPlayer5 = FeedbackUtils.thinkingPlayer;
                    if (thinkingPlayer5 != null) {
                        thinkingPlayer5.start();
                        break;
                    }
                }
                break;
            case 2:
                MediaPlayer thinkingPlayer6 = FeedbackUtils.thinkingPlayer;
                // The field is cleared before the player is stopped, so the next mode 1 creates a
                // new player instead of reusing a released one.
                FeedbackUtils.thinkingPlayer = null;
                if (thinkingPlayer6 != null) {
                    thinkingPlayer6.stop();
                    thinkingPlayer6.release();
                    break;
                }
                break;
            default:
                EvmeVikHelper.initDetector(DetectExecutors.handle, "GuidePageActivity");
                break;
        }
    }
}
