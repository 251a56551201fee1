/*
 * Measures the toolbar at a fixed width to check its default height, then checks that the height
 * grows by the status bar height when it fits under the system bar. It also checks that the
 * background alpha follows the blur alpha and that a back icon gets a drawable and routes clicks
 * to the navigation listener.
 */
package com.torviria.widget.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The settings screens place their content under the title bar by its measured height. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VToolbarTest {
    /**
     * Width is exactly 1080 and height is unspecified, so the bar chooses its own height; the
     * result is read from getVToolbarMeasureHeight after each measure.
     */
    private static int measure(VToolbar bar) {
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return bar.getVToolbarMeasureHeight();
    }

    @Test
    public void heightGrowsByTheStatusBarWhenTheBarReachesUnderIt() {
        Context context = RuntimeEnvironment.getApplication();
        int barHeight = context.getResources().getDimensionPixelSize(R.dimen.torviria_vtoolbar_default_height_rom13_5);
        // Looks up the platform's status bar dimension by name, since it is not in the app's own R
        // class.
        int statusBar = context.getResources().getDimensionPixelSize(
                context.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        VToolbar bar = new VToolbar(context);
        assertEquals(barHeight, measure(bar));
        bar.setVToolbarFitSystemBarHeight(true);
        assertEquals(barHeight + statusBar, measure(bar));
    }

    @Test
    public void backgroundFollowsTheScrollAlphaAndBackIconNavigates() {
        VToolbar bar = new VToolbar(RuntimeEnvironment.getApplication());
        // An alpha of 0 is expected to make the default background fully transparent.
        bar.setVToolbarBlureAlpha(0f);
        assertEquals(0, bar.getBackground().getAlpha());
        // Turns off the OS background so the custom drawable becomes the one whose alpha is set to
        // 255 by an alpha of 1.
        bar.setUseVToolbarOSBackground(false);
        bar.setCustomVToolBarBackground(new ColorDrawable(0xFFFFFFFF));
        bar.setVToolbarBlureAlpha(1f);
        assertEquals(255, bar.getBackground().getAlpha());

        // A one-element array lets the listener lambda record the click.
        final boolean[] clicked = {false};
        bar.setNavigationIcon(VToolbar.ICON_BACK);
        bar.setNavigationOnClickListener(v -> clicked[0] = true);
        assertNotNull(((android.widget.ImageButton) bar.getNavButtonView()).getDrawable());
        bar.getNavButtonView().performClick();
        assertTrue(clicked[0]);
    }
}
