/*
 * Gives the share receiver an intent carrying the chosen component, as the system share chooser's
 * callback does, then reads the analytics event the test server recorded. The event's params JSON
 * must name the share page, the share window and a button value taken from the chosen target.
 */
package com.vivo.evmevik.common.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.vivo.vcode.AnalyticsTestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.event.IdGenerator;
import standin.AnalyticsServer;

/** The share chooser's callback reports the chosen target as the share-page event. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareBradcastReceiverTest {
    @Test
    public void chosenShareTargetIsReported() throws Exception {
        AnalyticsTestServer.start();
        // Reports are sent once the user has agreed to the privacy policy.
        IdGenerator.reportEnter("1");
        Intent intent = new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
        new ShareBradcastReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);

        // Reporting is asynchronous, so the test waits until the server holds an event under this
        // id before reading its params.
        AnalyticsTestServer.waitFor(() -> AnalyticsTestServer.receivedOf("A678|10059") != null);
        AnalyticsServer.Received received = AnalyticsTestServer.receivedOf("A678|10059");
        JSONObject params = new JSONObject(received.event.getString("params"));
        assertEquals("share_page", params.getString("src"));
        assertEquals("share", params.getString("window"));
        assertEquals("share_to_qq", params.getString("btn"));
    }
}
