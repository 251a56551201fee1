/*
 * Holds a spring-driven animation's state (position, velocity, bounds and solver) plus a list of
 * dim window items. updateWindows pushes the current position into each item's window as its y
 * offset and dim amount. position starts at Float.MAX_VALUE, and the bounds span the whole float
 * range.
 */
package app.animation.spring;

import dialog.DimWindowController;
import dialog.DimWindowItem;

import android.view.WindowManager;

import java.util.ArrayList;

import sample.FloatHolder;

public final class WindowDimAnimation {

    public final ArrayList updateListeners;
    public final ArrayList windowItems;
    public final FloatValueHolder valueHolder;
    public final float maxValue;
    public final float minValue;
    public final float minVisibleChange;
    public SpringSolver spring;
    public float position;
    public float velocity;
    public float valueThreshold;
    public long lastUpdateTime;
    public boolean isStarted;
    public boolean isEndReached;

    public WindowDimAnimation(FloatHolder holder) {
        this.position = Float.MAX_VALUE;
        this.velocity = 0.0F;
        this.maxValue = Float.MAX_VALUE;
        this.minValue = -Float.MAX_VALUE;
        this.isStarted = false;
        this.isEndReached = false;
        this.lastUpdateTime = 0L;
        this.updateListeners = new ArrayList<>();
        this.windowItems = new ArrayList<>();
        this.valueHolder = new FloatValueHolder(holder);
        this.minVisibleChange = 1.0F;
        this.spring = null;
        this.valueThreshold = Float.MAX_VALUE;
    }

    /**
     * The value parameter only goes into the holder; window y and dim come from the position
     * field, so position must be updated before this call.
     */
    public final void updateWindows(float value) {
        this.valueHolder.holder.value = value;

        for (int i = 0; i < this.windowItems.size(); ++i) {
            if (this.windowItems.get(i) != null) {
                DimWindowItem item = (DimWindowItem) this.windowItems.get(i);
                // Dim example: maxDimAmount 0.6, shownY 100, hiddenY 1100 and position 600 give
                // 0.6 - (-500·0.6)/(-1000) = 0.3.
                float currentPosition = this.position;
                // Dim fades linearly from maxDimAmount at shownY to zero at hiddenY.
                float dimAmount = item.maxDimAmount - (item.shownY - currentPosition) * (item.maxDimAmount - 0.0F) / (item.shownY - item.hiddenY);
                DimWindowController controller = item.controller;
                WindowManager.LayoutParams layoutParams = controller.layoutParams;
                if (layoutParams != null) {
                    // The int cast truncates, so a position of 600.7 places the window at y 600.
                    layoutParams.y = (int) currentPosition;
                    layoutParams.dimAmount = dimAmount;
                    controller.window.setAttributes(layoutParams);
                }
            }
        }

        // Null entries are skipped above and pruned here; walking backwards keeps the indices of
        // unvisited entries valid as items are removed.
        for (int j = this.windowItems.size() - 1; j >= 0; --j) {
            if (this.windowItems.get(j) == null) {
                this.windowItems.remove(j);
            }
        }
    }
}
