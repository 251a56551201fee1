/*
 * A single callback; the whole tapped bean is handed over, not just its id.
 */
package app.dialog;

import com.vivo.evmevik.common.bean.ARTrackResultBean;

/** Listener for taps on a detected code's rectangle in the scan view (ScanCodeClickHandler). */
public interface CommonProcessor {
    void onRectClicked(ARTrackResultBean bean);
}
