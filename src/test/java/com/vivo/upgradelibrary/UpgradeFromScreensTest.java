/*
 * Runs the upgrade from the app's own screens instead of calling the SDK: MainActivity's daily
 * check after consent, and the Settings row that asks by hand. No @Config application is set, so
 * the manifest's application runs; JUnit runs the harness's @Before before this class's, so the
 * server and SDK are set up first.
 */
package com.vivo.upgradelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.vivo.evmevik.ShadowClassPathDexFile;
import com.vivo.evmevik.main.MainActivity;
import com.vivo.evmevik.main.MainActivityTest;
import com.vivo.evmevik.settings.ui.SettingsActivity;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The app upgrade as the screens reach it: the home's once-a-day check past consent offers
 * a newer version in the SDK's dialog; Settings' "Check for updates" row, with nothing newer, tells
 * the user the app is up to date.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeFromScreensTest extends UpgradeHarness {
    @Before
    public void routeThroughThisTestsApplication() {
        ShadowClassPathDexFile.routesToThisApp();
    }

    @Test
    public void homeDailyCheckOffersTheNewerVersion() throws Exception {
        // Version 5301 is above the installed one, so the home's check has something to offer.
        server.publish(app.getPackageName(), 5301, "5.3.1", UpgrageModleHelper.LEVEL_NORMAL_UPGRADE, "Clearer speech", new byte[]{1});
        // Consent and the camera permission are in place before the home starts, since the check
        // only runs past consent.
        MainActivityTest.agreeAndGrantCamera();
        Robolectric.buildActivity(MainActivity.class).setup();
        AtomicReference<Intent> prompt = new AtomicReference<>();
        // Drains started activities until the SDK's prompt shows up; any other starts are consumed
        // along the way.
        waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && VivoUpgradeActivityDialog.class.getName().equals(next.getComponent().getClassName())) {
                prompt.set(next);
            }
            return prompt.get() != null;
        });
        assertNotNull(prompt.get());
        Robolectric.buildActivity(VivoUpgradeActivityDialog.class, prompt.get()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Clearer speech", ((TextView) dialog.findViewById(R.id.vivo_upgrade_desc)).getText().toString());
    }

    @Test
    public void settingsCheckWithNothingNewerSaysUpToDate() throws Exception {
        // Publishes 5200, the version already installed, so the check finds nothing newer.
        server.publish(app.getPackageName(), 5200, "5.2.0", UpgrageModleHelper.LEVEL_NORMAL_UPGRADE, "", new byte[]{1});
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Counts the queries made so far, including those from initialisation and the screen's
        // setup, so only the click's query is measured.
        int queries = server.queries.size();
        settings.findViewById(com.vivo.evmevik.settings.R.id.llCheckUpdate).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The click made exactly one query.
        assertEquals(queries + 1, server.queries.size());
        assertEquals(app.getString(R.string.vivo_upgrade_msg_latest_version), ShadowToast.getTextOfLatestToast());
        assertTrue(settings.checkUpdateItem.getContentDescription().toString().endsWith("up to date"));
        // No prompt activity was started and nothing was downloaded.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(server.downloads.isEmpty());
    }
}
