/*
 * Static toggles for a view's forced-dark flag, one per mode. setForceDarkAllowed exists only from
 * API 29, so callers must check the SDK level before calling.
 */
package app.ui.stroke;

import android.view.View;

/**
 * The platform side of a view's day/night mode from Android 10 on: a day view is kept out of the
 * system's forced dark rendering, a night view is let into it.
 */
public final class StrokeHelper {
    private StrokeHelper() {
    }

    public static void applyDayStroke(View view) {
        view.setForceDarkAllowed(false);
    }

    public static void applyNightStroke(View view) {
        view.setForceDarkAllowed(true);
    }
}
