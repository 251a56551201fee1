/*
 * Reads the service's pending event and recognising flag directly. While a recognition runs
 * nothing happens, and the pending event is not cleared here, so handleFocusEvent decides what
 * becomes of it.
 */
package callback;

import android.view.accessibility.AccessibilityEvent;

import com.vivo.evmevik.imagedetect.EvmeVikAccessibilityService;

/**
 * When accessibility speech ends, a focus event that did not start a recognition (too soon after
 * the last one) is handled again.
 */
public final class ExecutorCallback {
    public final EvmeVikAccessibilityService service;

    public ExecutorCallback(EvmeVikAccessibilityService service) {
        this.service = service;
    }

    public void onSpeechEnd() {
        AccessibilityEvent pending = service.pendingEvent;
        if (pending != null && !service.isRecognizing) {
            service.handleFocusEvent(pending);
        }
    }
}
