/*
 * Focuses the camera on the center of the first detected document's corner points. Even entries of
 * the points array are summed as x and odd entries as y, and each sum is divided by 4, giving the
 * mean of four corners. A new center within 60 units of the last focused point on both axes is
 * skipped once filter reports arrived; otherwise focus is requested and lastX and lastY are
 * updated.
 */
package app.focus;

import app.core.FocusHandler;
import app.logging.Logger;
import app.runtime.Checks;
import app.scan.overlay.ScanRegion;
import app.support.StabilityCounter;

import java.util.List;

public final class DocFocusSetter extends FocusSetter {

    public final StabilityCounter filter = new StabilityCounter(5, 0);

    public float lastX;
    public float lastY;

    @Override
    public final void onDetections(List<? extends ScanRegion> list) {
        Checks.checkNotNullParameter(list, "list");
        if (list.isEmpty()) {
            // An empty list leaves the counter untouched, unlike the face setter, which zeroes it.
            return;
        }
        ScanRegion region = list.get(0);
        float[] points = region.points;
        if (points != null) {
            int length = points.length;
            float sumX = 0.0f;
            float sumY = 0.0f;
            int index = 0;
            while (index < length) {
                int next = index + 1;
                if (index % 2 == 0) {
                    sumX += points[index];
                } else {
                    sumY += points[index];
                }
                index = next;
            }
            // The divisor is fixed at 4 whatever the array length; with corner x values 0, 200,
            // 200, 0 the sum is 400 and centerX is 100.
            float cornerCount = 4;
            float centerX = sumX / cornerCount;
            float centerY = sumY / cornerCount;
            float previousX = this.lastX;
            // Points are used as given, not scaled by width and height, so the 60 window is in the
            // points' own units; lowX equals highX only when centerX lies in [lastX-60, lastX+60],
            // e.g. lastX 50 with centerX 100 gives 100 and 100, with 120 gives 120 and 110.
            float lowX = previousX - ((float) 60) < centerX ? centerX : previousX - ((float) 60);
            float previousX2 = this.lastX;
            boolean z = true;
            float highX = centerX > previousX2 + ((float) 60) ? previousX2 + ((float) 60) : centerX;
            float previousY = this.lastY;
            float lowY = (previousY - ((float) 60)) < centerY ? centerY : previousY - ((float) 60);
            float previousY2 = this.lastY;
            float highY = centerY > (((float) 60) + previousY2) ? previousY2 + ((float) 60) : centerY;
            if (!(lowX == highX && lowY == highY)) {
                z = false;
            }
            if (!z) {
                // Leaving the window restarts the count before reached is checked.
                this.filter.count = 0;
            }
            boolean arrived = this.filter.reached(false);
            Logger.log("DocFocusSetter", "differ:" + z + " arrive:" + arrived);
            if (!z || !arrived) {
                FocusHandler handler = this.listener;
                if (handler != null) {
                    // Coordinates are truncated toward zero by the int cast.
                    handler.focusAt((int) centerX, (int) centerY);
                }
                this.lastX = centerX;
                this.lastY = centerY;
            }
        }
    }

    @Override
    public final void reset() {
        this.filter.count = 0;
    }
}
