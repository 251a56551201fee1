package G1;

import android.content.res.Resources;

/**
 * Blur state of a toolbar over a scrolling page: the scroll distance over which the blur fades in
 * (a, 16 dp), whether it only switches fully on or off (b), and the current blur share (c).
 */
public final class k_2 {
    public float a = 16 * Resources.getSystem().getDisplayMetrics().density;
    public boolean b;
    public float c;
}
