/*
 * Sets a ripple as a view's foreground, so a press shows a translucent white ripple over the view.
 */
package androidx.viewpager2.widget;

import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

/**
 * The view helper the portrait page gives its round camera buttons: press feedback as a ripple
 * drawn over the button, unbounded so it spreads past the icon's background.
 */
public final class ViewPagerUtils {
    /** White at 20 % alpha, the press colour over the dark camera preview. */
    private static final int RIPPLE_COLOR = 0x33FFFFFF;

    private ViewPagerUtils() {
    }

    public static void applyRippleEffect(View view) {
        // With no content and no mask the ripple is unbounded; setting the foreground replaces any
        // foreground the view already had.
        view.setForeground(new RippleDrawable(ColorStateList.valueOf(RIPPLE_COLOR), null, null));
    }
}
