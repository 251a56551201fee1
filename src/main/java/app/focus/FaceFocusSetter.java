/*
 * Focuses on the mean center of all detected faces, scaled from relative bounds to the preview
 * size. lastSize holds the last focused point as a width and height pair, starting at 0,0. A point
 * within 200 pixels of the last one on both axes is skipped once filter reports arrived; an empty
 * detection list only zeroes the counter.
 */
package app.focus;

import android.graphics.RectF;
import android.util.Size;

import app.core.FocusHandler;
import app.logging.Logger;
import app.runtime.Checks;
import app.scan.overlay.ScanRegion;
import app.support.StabilityCounter;

import java.util.Iterator;
import java.util.List;

public final class FaceFocusSetter extends FocusSetter {

    public final StabilityCounter filter = new StabilityCounter(5, 0);
    public Size lastSize = new Size(0, 0);

    @Override
    public final void onDetections(List<? extends ScanRegion> list) {
        Checks.checkNotNullParameter(list, "list");
        if (list.isEmpty()) {
            this.filter.count = 0;
            return;
        }
        Iterator<? extends ScanRegion> it = list.iterator();
        float sumX = 0.0f;
        float sumY = 0.0f;
        while (it.hasNext()) {
            RectF rectF = it.next().bounds;
            if (rectF != null) {
                sumX += rectF.centerX();
                sumY += rectF.centerY();
            }
        }
        // The divisor counts every region, including those with null bounds, so such regions pull
        // the mean toward 0; e.g. centers 0.3 and 0.5 give 0.4, which times width 1000 is 400.
        float centerX = sumX / ((float) list.size());
        float centerY = sumY / ((float) list.size());
        // Size serves only as a pair of ints for the target x and y.
        Size target = new Size((int) (((float) this.width) * centerX), (int) (((float) this.height) * centerY));
        int width = target.getWidth();
        int height = target.getHeight();
        int lowX = this.lastSize.getWidth() - 200;
        int highX = this.lastSize.getWidth() + 200;
        int lowY = this.lastSize.getHeight() - 200;
        int highY = this.lastSize.getHeight() + 200;
        boolean z = true;
        int clampedX = lowX < width ? width : lowX;
        if (width <= highX) {
            highX = width;
        }
        // Clamping leaves the raw value unchanged on both axes only inside the window of 200
        // around lastSize.
        if (clampedX != highX || (lowY < height ? height : lowY) != (height <= highY ? height : highY)) {
            z = false;
        }
        if (!z) {
            this.filter.count = 0;
        }
        boolean arrived = this.filter.reached(false);
        Logger.log("FaceFocusSetter", "differ:" + z + " arrive:" + arrived);
        if (!z || !arrived) {
            FocusHandler handler = this.listener;
            if (handler != null) {
                handler.focusAt(target.getWidth(), target.getHeight());
            }
            this.lastSize = target;
        }
    }

    @Override
    public final void reset() {
        this.filter.count = 0;
    }
}
