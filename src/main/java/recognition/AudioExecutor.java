/*
 * Turns the speaking flag that PlaybackCallback reports into a single event: listener.onSpeechEnd
 * fires only when the flag changes from true to false.
 */
package recognition;

import callback.ExecutorCallback;

/**
 * Follows accessibility speech through its playback callback; when the speech stops, its
 * listener may run the recognition that waited.
 */
public final class AudioExecutor {
    public final PlaybackCallback playbackCallback = new PlaybackCallback(this);
    public ExecutorCallback listener;
    public boolean speaking;

    public void onPlaybackChanged(boolean nowSpeaking) {
        // Example: true then false fires once; false then false, or false then true, fires
        // nothing; with a null listener only the flag is updated.
        boolean stopped = speaking && !nowSpeaking;
        speaking = nowSpeaking;
        if (stopped && listener != null) {
            listener.onSpeechEnd();
        }
    }
}
