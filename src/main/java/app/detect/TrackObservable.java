/*
 * Broadcasts one shared static TrackState to observers; publish marks the observable changed
 * first, because notifyObservers does nothing otherwise.
 */
package app.detect;

import java.util.Observable;

public final class TrackObservable extends Observable {
    public static final TrackState state = new TrackState();

    public static final class TrackState {
        public float[] values = {0.0f};
        public long timestamp;
        public int count;
    }

    public final void publish() {
        setChanged();
        notifyObservers(state);
    }
}
