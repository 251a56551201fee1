/*
 * Boots the manifest's base application and checks that AppContextHolder and every module's
 * getInstance return that very same Application object, not a separate instance per module.
 */
package com.vivo.evmevik.app;

import static org.junit.Assert.assertSame;

import android.app.Application;

import com.vivo.evmevik.docdetect.DocAndCardApplication;
import com.vivo.evmevik.facedetect.FaceDetectApplication;
import com.vivo.evmevik.recognize.RecognizeApplication;
import com.vivo.evmevik.settings.SettingsApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.base.AppContextHolder;

/**
 * The module applications named in the manifest start with the application: the stitcher base
 * creates each one, and their companions hand out the application to the modules' code (the scan
 * handlers read the camera module's through AppContextHolder).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = W5.BaseApplication.class)
public class ModuleApplicationsTest {
    @Test
    public void moduleApplicationsStartWithTheApplication() {
        // The @Config names W5.BaseApplication, so this is the instance Robolectric created.
        Application app = RuntimeEnvironment.getApplication();
        // assertSame checks identity, so a module that made its own Application would fail here
        // even if it were equal.
        assertSame(app, AppContextHolder.getApplication());
        assertSame(app, RecognizeApplication.getInstance());
        assertSame(app, DocAndCardApplication.getInstance());
        assertSame(app, FaceDetectApplication.getInstance());
        assertSame(app, SettingsApplication.getInstance());
    }
}
