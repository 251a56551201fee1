/*
 * Robolectric tests for the trace module's start-up under W5.BaseApplication: one checks that
 * start-up bound TraceApplication to the running application with tracking on, the other that
 * attaching on a device with the manufacturer set here turns tracking off.
 */
package com.vivo.evmevik.trace;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.vcode.TrackerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/**
 * Analytics module start-up: the stitcher base creates the module application that the
 * manifest names, attaches it and starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = W5.BaseApplication.class)
public class TraceApplicationTest {
    @Test
    public void startsWithTheApplicationAndTurnsTrackingOnOffVivoDevices() {
        Application app = RuntimeEnvironment.getApplication();
        // instance is set while the application starts, before the test body runs.
        TraceApplication trace = TraceApplication.instance;
        assertSame(app, trace.getApplication());
        // Robolectric's manufacturer is not vivo, so tracking stays on.
        assertTrue(TrackerConfig.isTrackerEnabled());
    }

    @Test
    public void turnsTrackingOffOnVivoDevicesInAnyCase() {
        // An upper-case manufacturer still turns tracking off; Robolectric resets ShadowBuild
        // between tests, so the first test keeps its default.
        ShadowBuild.setManufacturer("VIVO");
        // A fresh instance is attached by hand so the manufacturer check runs again after the
        // change.
        new TraceApplication().attachBaseContext(RuntimeEnvironment.getApplication());
        assertFalse(TrackerConfig.isTrackerEnabled());
    }
}
