/*
 * Each test sets the static ScreenUtils.deviceType, picks a screen configuration through
 * Robolectric qualifiers, and reads getScreenState. The @After method resets deviceType, because
 * the static field outlives a single test and would otherwise leak one test's device type into the
 * next.
 */
package device.effect;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Configuration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The screen state the light effects read: on a foldable, a screen layout that is not "long" is
 * the inner screen (landscape gives 2); a long one is the outer screen (0), as on a plain phone.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenStateTest {

    @After
    public void forgetDeviceType() {
        ScreenUtils.deviceType = "";
    }

    @Test
    @Config(qualifiers = "notlong-land")
    public void foldableInnerScreenInLandscape() {
        ScreenUtils.deviceType = "foldable";
        Context context = RuntimeEnvironment.getApplication();
        // Checks that the qualifier took effect: screenLayout masked with SCREENLAYOUT_LONG_MASK
        // equals SCREENLAYOUT_LONG_NO, so the call below takes the not-long path.
        assertEquals(Configuration.SCREENLAYOUT_LONG_NO,
                context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_LONG_MASK);
        assertEquals(2, ScreenUtils.getScreenState(context));
    }

    @Test
    @Config(qualifiers = "long-port")
    public void foldableOuterScreenIsNormal() {
        ScreenUtils.deviceType = "foldable";
        assertEquals(0, ScreenUtils.getScreenState(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void plainPhoneIsNormal() {
        // The ROM's device-info stand-in answers "phone".
        assertEquals(0, ScreenUtils.getScreenState(RuntimeEnvironment.getApplication()));
    }
}
