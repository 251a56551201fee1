/*
 * Drives camera focus from detected regions: the first region whose position is 4 or 5 supplies a
 * focus point scaled to the preview size, and an empty list or regions in other positions fall
 * back to the preview center. Two counters damp repeated requests: xFilter decides whether a
 * target within 200 pixels of the last one is skipped, and yFilter decides whether the center
 * fallback fires. Each path zeroes the other's counter, so switching between target and fallback
 * restarts the count, and lastX and lastY keep the last focused point between calls.
 */
package app.focus;

import android.graphics.RectF;

import app.core.FocusHandler;
import app.logging.Logger;
import app.runtime.Checks;
import app.scan.overlay.ScanRegion;
import app.support.StabilityCounter;

import java.util.Iterator;
import java.util.List;

public final class CodeFocusSetter extends FocusSetter {

    public final StabilityCounter xFilter = new StabilityCounter(5, 0);
    public final StabilityCounter yFilter = new StabilityCounter(5, 0);
    public int lastX;
    public int lastY;

    @Override
    public final void onDetections(List<? extends ScanRegion> list) {
        Checks.checkNotNullParameter(list, "list");
        if (list.isEmpty()) {
            // The center fallback fires only while yFilter.reached(false) is false; zeroing
            // xFilter makes the next target count as fresh.
            if (!this.yFilter.reached(false)) {
                FocusHandler handler = this.listener;
                if (handler != null) {
                    handler.focusAt(this.width / 2, this.height / 2);
                }
                this.xFilter.count = 0;
            }
            return;
        }
        Iterator<? extends ScanRegion> it = list.iterator();
        while (it.hasNext()) {
            ScanRegion scanRegion = (ScanRegion) it.next();
            int position = scanRegion.position;
            // Regions in other positions do not stop the loop; each one may trigger the same
            // center fallback before a qualifying region is found.
            if (position != 4 && position != 5) {
                if (!this.yFilter.reached(false)) {
                    FocusHandler handler = this.listener;
                    if (handler != null) {
                        handler.focusAt(this.width / 2, this.height / 2);
                    }
                    this.xFilter.count = 0;
                }
                continue;
            }
            RectF rectF = scanRegion.bounds;
            if (rectF != null) {
                // Bounds are relative, so scale the center to the preview size
                int centerX = (int) ((rectF.left + rectF.right) / 2.0 * this.width);
                int centerY = (int) ((rectF.top + rectF.bottom) / 2.0 * this.height);
                boolean near = false;
                // Both clamps equal centerX exactly when lastX-200 <= centerX <= lastX+200; e.g.
                // lastX 500 gives near for centerX 650 (650 and 650) but not for 750 (750 and
                // 700).
                if ((this.lastX - 200 < centerX ? centerX : this.lastX - 200) == (centerX > this.lastX + 200 ? this.lastX + 200 : centerX)) {
                    if ((this.lastY - 200 < centerY ? centerY : this.lastY - 200) == (centerY > this.lastY + 200 ? this.lastY + 200 : centerY)) {
                        near = true;
                    }
                }
                if (!near) {
                    // A jump outside the window restarts xFilter, so arrived below is computed on
                    // a fresh count.
                    this.xFilter.count = 0;
                }
                boolean arrived = this.xFilter.reached(false);
                Logger.log("CodeFocusSetter", "differ:" + near + " arrive:" + arrived);
                // Only a nearby target whose counter has arrived is skipped; any jump is focused
                // at once.
                if (near && arrived) {
                    return;
                }
                FocusHandler handler = this.listener;
                if (handler != null) {
                    handler.focusAt(centerX, centerY);
                }
                // Zeroed so the center fallback is counted anew after a real target.
                this.yFilter.count = 0;
                this.lastX = centerX;
                this.lastY = centerY;
            }
            // The loop stops after the first region in position 4 or 5, even when its bounds are
            // null and nothing was focused.
            break;
        }
    }

    @Override
    public final void reset() {
        this.xFilter.count = 0;
        this.yFilter.count = 0;
    }
}
