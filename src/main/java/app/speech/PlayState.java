/*
 * Three playback states, with Paused kept distinct from Idle.
 */
package app.speech;

/** Where SpeechBooster's TTS playback stands. */
public enum PlayState {
    Idle,
    Playing,
    Paused
}
