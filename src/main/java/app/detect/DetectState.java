/*
 * Detector state read across threads: every field is volatile, so each read sees the latest write,
 * though no update is atomic.
 */
package app.detect;

/**
 * State of the recognize screen's detector: whether it is set up, the last result it gave and the
 * detection mode it runs in (the card mode is 103).
 */
public final class DetectState {
    public volatile boolean initialized;
    public volatile Object lastResult;
    public volatile int mode;

    public final void setMode(int mode) {
        this.mode = mode;
    }
}
