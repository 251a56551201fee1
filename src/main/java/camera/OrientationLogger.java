/*
 * Logs an orientation value as a debug message and returns Unit; the shared instance is a
 * one-argument function.
 */
package camera;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

import app.util.VisionLog;
import kotlin.jvm.functions.Function1;

public final class OrientationLogger extends Lambda implements Function1 {
    public static final OrientationLogger INSTANCE = new OrientationLogger(1);

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to Integer, so any other type throws a ClassCastException.
        Integer orientation = (Integer) obj;
        VisionLog.debug("CameraController", "orientation: " + orientation);
        return Unit.INSTANCE;
    }

    public OrientationLogger(int i) {
        super(i);
    }
}
