/*
 * Stateless singleton function that logs each orientation value under the CameraOperator tag and
 * returns Unit.
 */
package app.camera2;

import app.util.VisionLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Observer of the camera's orientation live data (PreviewTask kind 0): logs each change.
 */
public final class SessionObserver implements Function1<Object, Unit> {
    public static final SessionObserver INSTANCE = new SessionObserver();

    private SessionObserver() {
    }

    @Override
    public final Unit invoke(Object orientation) {
        // String concatenation prints a null value as "null" instead of throwing.
        VisionLog.debug("CameraOperator", "Orientation changed: " + orientation);
        return Unit.INSTANCE;
    }
}
