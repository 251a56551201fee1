/*
 * A plain mutable holder with no logic of its own; fadeDistance is worked out once from the system
 * display density, e.g. 48 px at density 3.
 */
package G1;

import android.content.res.Resources;

/**
 * Blur state of a toolbar over a scrolling page: the scroll distance over which the blur fades in
 * (16 dp), whether it only switches fully on or off, and the current blur share.
 */
public final class ToolbarBlurState {
    public float fadeDistance = 16 * Resources.getSystem().getDisplayMetrics().density;
    public boolean switchOnly;
    public float blurShare;
}
