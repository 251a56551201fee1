/*
 * Shows a message as a toast, speaks it, or both, as chosen by flag bits in log. Outside the toast
 * path, speech is de-duplicated through the shared lastMessage, and the done, error and stop
 * callbacks clear it so the same text can be spoken again.
 */
package retake;

import speech.SpeakCallback;

import kotlin.Lazy;

import app.tts.TtsSpeaker;

import app.util.AccessibilityUtils;

import app.util.FeedbackUtils;

import app.util2.RuntimeChecks;

public final class AnalyzerLogger implements SpeakCallback {
    /**
     * Text last handed to speech from the non-toast path; empty once speech ends or fails.
     */
    public static String lastMessage = "";
    public static boolean enabled;

    @Override
    public void onDone() {
        lastMessage = "";
    }

    @Override
    public void onError() {
        lastMessage = "";
    }

    @Override
    public void onStop() {
        lastMessage = "";
    }

    // Bits of flags: 2 clears the style, 4 enables speech, 8 shows a toast.
    public static void log(String msg, int style, int flags) {
        if ((flags & 2) != 0) {
            style = 0;
        }
        boolean speak = (flags & 4) != 0;
        boolean toast = (flags & 8) != 0;
        RuntimeChecks.checkNotNullParameter(msg, "message");
        if (toast) {
            FeedbackUtils.showToast(FeedbackUtils.INSTANCE, msg, style, 4);
            // With a toast, speech also needs the text to differ from the last toast or no toast
            // to be showing. Nothing is spoken while TalkBack is on, and lastMessage is left
            // untouched.
            if (speak && (!RuntimeChecks.areEqual(msg, FeedbackUtils.lastToastMsg)
                    || (FeedbackUtils.isToastShowing ^ true))) {
                Lazy lazyValue = AccessibilityUtils.lazyAccessibilityNames;
                if (!AccessibilityUtils.isTalkBackEnabled()) {
                    TtsSpeaker speaker = TtsSpeaker.INSTANCE;
                    TtsSpeaker.reset();
                    speaker.speakStatement2(msg, null, null);
                }
            }
            return;
        }
        // Example: log("A", 0, 4) twice in a row speaks once; after onDone clears lastMessage, a
        // third call speaks again.
        if (speak && !RuntimeChecks.areEqual(lastMessage, msg)) {
            lastMessage = msg;
            TtsSpeaker speaker = TtsSpeaker.INSTANCE;
            TtsSpeaker.reset();
            speaker.speakStatement2(msg,
                    null, new AnalyzerLogger());
        }
    }
}
