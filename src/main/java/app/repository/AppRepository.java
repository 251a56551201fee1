/*
 * Holds one face rectangle behind synchronized methods. It copies on the way in and out, so
 * callers never share the stored Rect.
 */
package app.repository;

import android.app.Application;
import android.graphics.Rect;

/**
 * Process-wide state of the face photo page: the face box the camera found last, kept until the
 * page clears or resets it.
 */
public final class AppRepository {
    public static AppRepository instance;

    public final Application application;
    private Rect face;

    public AppRepository(Application application) {
        this.application = application;
    }

    public synchronized void updateFace(Rect rect) {
        // Storing a copy means later changes to the caller's Rect don't move the kept box.
        face = rect == null ? null : new Rect(rect);
    }

    public synchronized void clearFace() {
        face = null;
    }

    public synchronized void reset() {
        face = null;
    }

    public synchronized Rect getFace() {
        return face == null ? null : new Rect(face);
    }
}
