/*
 * Calls the settings-tile provider through the application's ContentResolver, as the system
 * settings would, using the isSupport and getImgDesDynamicSummary methods. summary reads the
 * Bundle's summary string, which is "On" or "Off". The result depends on the local switch stored
 * in the default MMKV instance and on the cloud switch, which counts only while the account helper
 * reports a signed-in user.
 */
package com.vivo.evmevik.common.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;

import app.account.VivoAccountPhone;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** System Settings asks the app's tile provider whether the entry is supported and for its summary. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTileProviderTest {
    private static final Uri PROVIDER = Uri.parse("content://com.vivo.evmevik.builtin.settingstile");

    @Test
    public void settingsShowsWhetherInScreenDescriptionIsOn() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Support is reported before any switch value has been stored.
        assertTrue(resolver.call(PROVIDER, "isSupport", null, null).getBoolean("vivo.settings.support"));
        assertEquals("Off", summary(resolver));

        // The value the in-screen description screen stores when its switch is turned on.
        MMKV.g().m("inscreen_image_des_switch", true);

        assertEquals("On", summary(resolver));
    }

    @Test
    public void cloudDescriptionSwitchCountsOnlyForASignedInUser() {
        MMKV.g().l("inscreen_online_image_des_switch", "switch_open");

        assertEquals("Off", summary(RuntimeEnvironment.getApplication().getContentResolver()));
    }

    @Test
    public void signedInUserHasCloudDescriptionOnUntilItIsSwitchedOff() {
        // The account helper is started and signed in before the first summary call. With a
        // signed-in user and no stored cloud-switch value, the summary is already On.
        VivoAccountPhone.start(RuntimeEnvironment.getApplication(), 6000);
        VivoAccountPhone.signIn(RuntimeEnvironment.getApplication());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try {
            assertEquals("On", summary(resolver));

            MMKV.g().l("inscreen_online_image_des_switch", "switch_close");

            assertEquals("Off", summary(resolver));
        } finally {
            // This runs in finally so the signed-in state is dropped even when an assertion fails,
            // and does not leak into other tests.
            VivoAccountPhone.forgetSdk();
        }
    }

    private static String summary(ContentResolver resolver) {
        Bundle result = resolver.call(PROVIDER, "getImgDesDynamicSummary", null, null);
        return result.getString("com.android.settings.summary");
    }
}
