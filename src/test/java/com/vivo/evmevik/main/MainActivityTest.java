package com.vivo.evmevik.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.vivo.evmevik.app.EvmeVikApplication;
import com.vivo.evmevik.common.CommonApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1, 2, 4 and 5: the app starts its modules, and the camera home asks for consent first. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void applicationStartsTheCommonModule() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(EvmeVikApplication.class, app.getClass());
        assertNotNull(CommonApplication.sInstance);
        assertSame(app, CommonApplication.getInstance());
    }

    @Test
    public void withoutConsentTheHomeOpensThePrivacyGuide() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PrivacyPolicyGuideActivity.class.getName(), next.getComponent().getClassName());
    }
}
