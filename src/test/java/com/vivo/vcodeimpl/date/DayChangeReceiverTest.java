/*
 * Fuses module "A678", sends the date-changed broadcast through the SDK's context, and waits until
 * the fuse is lifted. The date receiver is registered again only if no receiver of its type is
 * found, because the SDK's own setup runs only once per process. The finally block clears the fuse
 * for today's date even when the wait or an assertion fails, so later tests do not inherit a fused
 * module.
 */
package com.vivo.vcodeimpl.date;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.vivo.vcode.AnalyticsTestServer;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.event.alert.FuseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tracker's date receiver starts a new day: a module fused for the day reports again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DayChangeReceiverTest {
    @Test
    public void newDayEndsTheDaysFuse() throws Exception {
        AnalyticsTestServer.start();
        // The tracker is set up once per process, and the test runner forgets receivers between
        // tests: register the date receiver again as the set-up does when it is gone.
        if (shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(w -> w.broadcastReceiver instanceof DayChangeManager.DayChangeReceiver)) {
            DayChangeManager.getInstance().init();
        }
        FuseManager fuse = FuseManager.getInstance();
        try {
            fuse.startFusing("A678");
            assertTrue(fuse.isFusing("A678"));

            // The wait below polls, because the fuse is cleared by the receiver, not by this call
            // returning.
            TrackerConfigImpl.getInstance().getContext().sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
            AnalyticsTestServer.waitFor(() -> !fuse.isFusing("A678"));
        } finally {
            fuse.onAnotherDay(DayChangeManager.getInstance().getTodayDate());
        }
    }
}
