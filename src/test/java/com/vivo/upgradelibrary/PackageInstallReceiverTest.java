/*
 * Checks that MyPackageInstallReceiver acts on a package-replaced broadcast only while its
 * component is enabled, sends one installed-version report and then disables itself. Reports are
 * counted in the analytics list for YOUR_APP_ID before and after each step, so reports already
 * sent during setup do not change the result.
 */
package com.vivo.upgradelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.MyPackageInstallReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The SDK's receivers: the install receiver, switched on before an install, takes the
 * package-replaced broadcast once (it reports the installed version) and switches itself off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackageInstallReceiverTest extends UpgradeHarness {

    /**
     * Enabled state of the component as the package manager records it.
     */
    private int state(ComponentName receiver) {
        return app.getPackageManager().getComponentEnabledSetting(receiver);
    }

    /** Reports of the installed version (event 00057) that carry this app's version code. */
    private int sent() {
        // Matches both the event id prefix and the version code 5200, so reports of other events
        // or other versions are not counted.
        int count = 0;
        for (SingleEvent event : VivoDataReport.getInstance().getSent("YOUR_APP_ID")) {
            if (event.getEventId().startsWith("00057|") && "5200".equals(event.getParams().get("targetVerCode"))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void packageReplacedIsHandledOnce() throws Exception {
        ComponentName receiver = new ComponentName(app, MyPackageInstallReceiver.class);
        Intent replaced = new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName());

        // Switched off (the manifest's state): the broadcast is ignored.
        int before = sent();
        // Called directly, skipping the system's delivery; the receiver itself ignores the
        // broadcast while its component is off.
        new MyPackageInstallReceiver().onReceive(app, replaced);
        assertEquals(before, sent());

        app.getPackageManager().setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // Delivered through the system this time, after the component has been enabled.
        app.sendBroadcast(replaced);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> sent() > before);
        // Exactly one more report, not two: the broadcast is handled once.
        assertEquals(before + 1, sent());
        // Afterwards the receiver has switched itself off, so a later broadcast would again be
        // ignored.
        assertTrue(state(receiver) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }
}
