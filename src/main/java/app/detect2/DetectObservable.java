/*
 * Turns raw detection output into the static lastTrack and sends it to observers. convertTrack
 * replaces lastTrack.points with a new array of count times six values. notifyChanged then marks
 * the observable changed and passes lastTrack itself to each observer. Because lastTrack is
 * static, all instances share it.
 */
package app.detect2;

import app.util.VisionLog;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Observable;

public final class DetectObservable extends Observable {
    /**
     * Observers receive this same object, so they see whatever the latest convertTrack and
     * timestamp write left in it.
     */
    public static final TrackState lastTrack = new TrackState();

    /** Converts count results of seven values each into six-value tracks scaled to 540x720. */
    public static void convertTrack(float[] result, int count) {
        float[] copy = Arrays.copyOf(result, result.length);
        Intrinsics.checkNotNullExpressionValue(copy, "copyOf(...)");
        int arrSize = count * 6;
        float[] arr = new float[arrSize];
        lastTrack.points = arr;
        VisionLog.debug("DetectObservable", "trackSize:" + arrSize + " ");
        for (int index = 0; index < count; index++) {
            // For record 2, input floats 14 to 19 fill output 12 to 17. Values 0 and 2 are scaled
            // by 540 and 1 and 3 by 720, so 0.5 becomes 270 or 360. Values 4 and 5 are copied and
            // the seventh is dropped.
            int inputIndex = index * 7;
            int outputIndex = index * 6;
            arr[outputIndex] = copy[inputIndex] * ((float) 540);
            arr[outputIndex + 1] = copy[inputIndex + 1] * ((float) 720);
            arr[outputIndex + 2] = copy[inputIndex + 2] * ((float) 540);
            arr[outputIndex + 3] = copy[inputIndex + 3] * ((float) 720);
            arr[outputIndex + 4] = copy[inputIndex + 4];
            arr[outputIndex + 5] = copy[inputIndex + 5];
        }
        String arrays = Arrays.toString(arr);
        Intrinsics.checkNotNullExpressionValue(arrays, "toString(...)");
        VisionLog.debug("DetectObservable", "convert track params:".concat(arrays));
    }

    /** Mark the observable as changed and dispatch to its observers. */
    public final void notifyChanged() {
        // Without setChanged, notifyObservers would skip the observers.
        setChanged();
        notifyObservers(lastTrack);
    }
}
