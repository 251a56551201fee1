/*
 * Fluent builder: the configure calls set flags and return this. build turns the flags into a
 * FastScrollController coloured for day or night, copies the padding in, and stores the result in
 * scrollerHelper.
 */
package fastscroll;

import android.graphics.Rect;
import android.view.View;

/**
 * Builds the scroll bar of a scrolling view: which bars it has (the thin one, the draggable fast
 * one), the space kept around the track, and its colour.
 */
public class ConfigData {
    public final View view;
    /** The track's padding (a Rect), null for none. */
    public Object padding;
    /** The bar once built. */
    public Object scrollerHelper;
    /**
     * scrollBar starts true, so the thin bar is on unless something turns the flag off;
     * fastScrollBar starts false.
     */
    private boolean scrollBar = true;
    private boolean fastScrollBar;

    public ConfigData(View view) {
        this.view = view;
    }

    /** Gives the view the thin scroll bar. */
    public ConfigData configureScrollBar() {
        scrollBar = true;
        return this;
    }

    /** Gives the view the draggable fast scroll bar. */
    public ConfigData configureFastScrollBar() {
        fastScrollBar = true;
        return this;
    }

    /** The defaults: the thin bar. */
    public ConfigData setup() {
        scrollBar = true;
        return this;
    }

    /** Builds the bar with the defaults. */
    public ConfigData init() {
        setup();
        build();
        return this;
    }

    public FastScrollController build() {
        // A 30% black bar, white at night.
        int color = FastScrollController.isNight(view) ? 0x4DFFFFFF : 0x4D000000;
        FastScrollController controller = new FastScrollController(view, color);
        // Padding is copied into the controller's own Rect only when it is a Rect; null or any
        // other object leaves the controller's padding as it was.
        if (padding instanceof Rect) {
            controller.padding.set((Rect) padding);
        }
        controller.setScrollBarEnabled(scrollBar);
        // The fast bar can be had when configured; it is turned on by its own switch.
        controller.fastScrollBarEnabled = false;
        // Availability and the on state are kept apart, so every build starts with the fast bar
        // off, even when it is configured.
        controller.fastScrollBarAvailable = fastScrollBar;
        scrollerHelper = controller;
        return controller;
    }

    public FastScroller getFastScroller() {
        // Returns the bar already built, else builds one; calling build directly always makes a
        // new controller and replaces scrollerHelper.
        return scrollerHelper instanceof FastScroller ? (FastScroller) scrollerHelper : build();
    }
}
