/*
 * Owns one audio focus request at a time and the handler thread its focus callbacks run on.
 * registerFocusLossListener must come first: it starts a new HandlerThread, builds the request
 * around the shared AudioFocusChangeListener and stores the caller's listener. requestFocus and
 * abandonFocus then act on that stored request and only log an error when there is none.
 * unregisterFocusLossListener clears the listener, abandons focus, stops the thread and drops the
 * request, so the next requestFocus needs a fresh registration.
 */
package speech;

import android.app.Application;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.vivo.evmevik.common.CommonApplication;

import androidx.core.content.ContextCompat;
import app.ui.AppContext;
import app.util.VisionLog;

public final class AudioFocusManager {
    /**
     * Created once and reused for every registration; it reads focusLossListener back from this
     * manager on each callback.
     */
    public final AudioFocusChangeListener focusChangeListener;
    public FocusLossListener focusLossListener;
    public AudioFocusRequest focusRequest;
    public Handler handler;
    public HandlerThread handlerThread;
    /**
     * Counts registrations and is never reset, so thread names stay distinct; with type "tts", the
     * first two registrations name their threads "tts_play0" and "tts_play1".
     */
    public int threadIndex;

    public AudioFocusManager() {
        super();
        this.focusChangeListener = new AudioFocusChangeListener(this);
    }

    public void abandonFocus() {
        VisionLog.debug("AudioFocusManager", "abandonAudioFocus");
        final AudioFocusRequest strongAudioFocus = this.focusRequest;
        if (strongAudioFocus == null) {
            VisionLog.error("AudioFocusManager", "abandonAudioFocus fail request is null");
            return;
        }
        CommonApplication.Companion.getClass();
        final Application application = AppContext.getApplication2();
        // getSystemService can return null, in which case the request stays stored but focus is
        // not abandoned.
        final AudioManager audioManager = ContextCompat.getSystemService(application, AudioManager.class);
        if (audioManager != null) {
            audioManager.abandonAudioFocusRequest(strongAudioFocus);
        }
    }

    /**
     * Overwrites any request, handler, thread and listener stored by an earlier call; it does not
     * request focus itself.
     */
    public void registerFocusLossListener(FocusLossListener listener, String type) {
        final StringBuilder sb = new StringBuilder();
        final StringBuilder append = sb.append(type);
        final String s = "_play";
        final StringBuilder threadName = append.append(s).append(this.threadIndex);
        final HandlerThread handlerThread = new HandlerThread(threadName.toString());
        handlerThread.start();
        this.threadIndex++;
        final Handler handler = new Handler(handlerThread.getLooper());
        // In AudioAttributes, content type 2 is CONTENT_TYPE_MUSIC and usage 1 is USAGE_MEDIA.
        int contentType = 2;
        int usage = 1;
        final AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(contentType).setUsage(usage).build();
        // Builder(2) asks for AUDIOFOCUS_GAIN_TRANSIENT. Because delayed gain is accepted,
        // requestAudioFocus may return AUDIOFOCUS_REQUEST_DELAYED, and the later grant then
        // arrives through the listener on this handler.
        final AudioFocusRequest request = new AudioFocusRequest.Builder(2).setAudioAttributes(audioAttributes).setAcceptsDelayedFocusGain(true).setOnAudioFocusChangeListener(this.focusChangeListener, handler).build();
        this.focusRequest = request;
        this.handler = handler;
        this.handlerThread = handlerThread;
        this.focusLossListener = listener;
    }

    public void requestFocus() {
        CommonApplication.Companion.getClass();
        final Application application = AppContext.getApplication2();
        final AudioManager audioManager = ContextCompat.getSystemService(application, AudioManager.class);
        final AudioFocusRequest request = this.focusRequest;
        if (request == null) {
            VisionLog.error("AudioFocusManager", "requestFocus fail request is null");
        } else {
            // The result code (or null when there is no AudioManager) is only logged; callers
            // learn about a grant or loss through the focus listener.
            VisionLog.debug("AudioFocusManager", "requestFocus: " + (audioManager != null ? Integer.valueOf(audioManager.requestAudioFocus(request)) : null));
        }
    }

    public void unregisterFocusLossListener() {
        VisionLog.debug("AudioFocusManager", "unRegisterFocusLossListener() called");
        focusLossListener = null;
        // The listener is nulled first, so focus callbacks still queued on the handler find no
        // listener when they run.
        abandonFocus();
        HandlerThread thread = this.handlerThread;
        if (thread != null) {
            thread.quitSafely();
        }

        Handler currentHandler = this.handler;
        if (currentHandler != null) {
            // Drops any focus callbacks still waiting in the handler's queue.
            currentHandler.removeCallbacksAndMessages(null);
        }

        // After this, requestFocus and abandonFocus log "request is null" until
        // registerFocusLossListener runs again.
        this.handlerThread = null;
        this.handler = null;
        this.focusRequest = null;
    }

}
