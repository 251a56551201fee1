/*
 * Three callbacks with no arguments, one for each way a statement can end: finished, failed or
 * stopped.
 */
package speech;

/** Told how a statement handed to TtsSpeaker.speakStatement2 ended. */
public interface SpeakCallback {
    void onDone();

    void onError();

    void onStop();
}
