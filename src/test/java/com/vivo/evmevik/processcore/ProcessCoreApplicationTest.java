/*
 * Checks that, once Robolectric has started with W5.BaseApplication,
 * ProcessCoreApplication.getInstance returns the very application object Robolectric created
 * (assertSame compares identity).
 */
package com.vivo.evmevik.processcore;

import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The process-core module (host of the express-ability and GPT kit services) starts with the
 * application: the stitcher base creates the module application the manifest names, and its
 * companion hands out the application to the module's code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = W5.BaseApplication.class)
public class ProcessCoreApplicationTest {
    @Test
    public void startsWithTheApplicationAndHandsItOut() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, ProcessCoreApplication.getInstance());
    }
}
