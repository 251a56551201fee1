/*
 * Passes Android audio-focus changes to the FocusLossListener held by the owning AudioFocusManager
 * and logs each change. AudioFocusManager builds one instance in its constructor and hands it,
 * with a handler on its own thread, to each focus request, so these callbacks run on that handler
 * thread. Only loss, transient loss and the request-granted value reach the focus loss listener;
 * every other value is only logged.
 */
package speech;

import android.media.AudioManager;

import app.util.VisionLog;

public final class AudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

    public AudioFocusChangeListener(AudioFocusManager manager) {
        audioFocusManager = manager;
    }

    /**
     * Set once in the constructor; the manager's focusLossListener is read from it on every
     * callback, so a listener cleared or replaced there takes effect on the next change.
     */
    public final AudioFocusManager audioFocusManager;

    @Override
    public void onAudioFocusChange(int focusChange) {
        final AudioFocusManager manager = this.audioFocusManager;
        VisionLog.debug("AudioFocusManager", "null() called " + focusChange);
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                VisionLog.verboseIfEnabled("AudioFocusManager", "AUDIOFOCUS_GAIN_TRANSIENT");
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                VisionLog.verboseIfEnabled("AudioFocusManager", "AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                VisionLog.verboseIfEnabled("AudioFocusManager", "AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE");
                break;
            // The listener gets the raw focusChange value, so one onLoss method can tell a
            // permanent loss (-1) from a transient one (-2).
            case AudioManager.AUDIOFOCUS_LOSS:
                VisionLog.verboseIfEnabled("AudioFocusManager", ": AUDIOFOCUS_LOSS");
                FocusLossListener focusLossListener = manager.focusLossListener;
                if (focusLossListener != null) {
                    focusLossListener.onLoss(focusChange);
                    break;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                VisionLog.verboseIfEnabled("AudioFocusManager", ": AUDIOFOCUS_LOSS_TRANSIENT");
                FocusLossListener focusLossListener2 = manager.focusLossListener;
                if (focusLossListener2 != null) {
                    focusLossListener2.onLoss(focusChange);
                    break;
                }
                break;
            case AudioManager.AUDIOFOCUS_NONE:
                VisionLog.verboseIfEnabled("AudioFocusManager", "AUDIOFOCUS_NONE");
                break;
            // AUDIOFOCUS_REQUEST_GRANTED has the same value (1) as AUDIOFOCUS_GAIN, so this branch
            // runs when focus is gained or regained, and the listener receives 1.
            case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:
                FocusLossListener focusLossListener3 = manager.focusLossListener;
                if (focusLossListener3 != null) {
                    focusLossListener3.onLoss(focusChange);
                }
                VisionLog.verboseIfEnabled("AudioFocusManager", "AUDIOFOCUS_REQUEST_GRANTED");
                break;
            // Values with no case, such as AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK (-3), are logged
            // with their number and go nowhere else.
            default:
                VisionLog.verboseIfEnabled("AudioFocusManager", "AUDIOFOCUS:" + focusChange);
                break;
        }
    }
}
