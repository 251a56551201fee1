/*
 * Runs two checks on the upgrade prompt and the install trampoline. The first reaches the prompt
 * through a real query and download request, as the full upgrade test does, then presses Cancel
 * and follows the activity to its end. The second registers a downloaded package with packageFile
 * and starts TransparentActivity through launch, once with the installed app's signature and once
 * with another, reading what it starts from the shadows.
 */
package com.vivo.upgradelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.appdialog.TransparentActivity;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The SDK's upgrade prompt and its installer trampoline: the prompt's "Cancel" closes it
 * without a download; TransparentActivity hands a package that is this app's, newer and signed
 * alike to the installer as a known source, and refuses any other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeDialogTest extends UpgradeHarness {

    @Test
    public void cancelClosesThePrompt() throws Exception {
        // The published package is a single byte, and it must never be fetched in this test.
        server.publish(app.getPackageName(), 5300, "5.3.0", UpgrageModleHelper.LEVEL_NORMAL_UPGRADE, "New scenes", new byte[]{7});
        AtomicReference<AppUpdateInfo> result = new AtomicReference<>();
        UpgrageModleHelper.getInstance().doQueryProgress(UpgradeConfigure.getConfigure(UpgrageModleHelper.FLAG_CHECK_BY_USER),
                result::set, null);
        waitFor(() -> result.get() != null);
        // With an update in hand this launches the prompt activity only; no download starts until
        // a button is pressed.
        UpgrageModleHelper.getInstance().doDownloadProgress(result.get());
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<VivoUpgradeActivityDialog> prompt =
                Robolectric.buildActivity(VivoUpgradeActivityDialog.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The SDK's own flag is true once the prompt activity is up; after Cancel it must be false
        // again.
        assertTrue(UpgrageModleHelper.getInstance().isDialogActivityShowing());

        // Two seconds of looper time pass before the click, as in the download test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        dialog.findViewById(R.id.vivo_upgrade_negative_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel finishes the activity; the remaining lifecycle steps are run by hand, since
        // Robolectric does not drive a finishing activity through them.
        assertTrue(prompt.get().isFinishing());
        prompt.pause().stop().destroy();
        assertFalse(dialog.isShowing());
        assertFalse(UpgrageModleHelper.getInstance().isDialogActivityShowing());
        // No download was recorded, so Cancel never reached the fetch.
        assertTrue(server.downloads.isEmpty());
    }

    /**
     * Writes a three-byte update.apk into the cache folder and registers archive info for that
     * path: this app's package, version 5201 and the given signature. Every call reuses the same
     * path, so a later call replaces both the file and its registered info.
     */
    private String packageFile(Signature signature) throws Exception {
        File apk = new File(app.getCacheDir(), "update.apk");
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.setLongVersionCode(5201);
        archive.signatures = new Signature[]{signature};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
        return apk.getPath();
    }

    /**
     * Clears earlier recorded starts so the next started activity is the one startInstallActivity
     * issued, then creates TransparentActivity from it; only create is run, and the assertions
     * show the activity has decided and finished by then.
     */
    private TransparentActivity launch(String apkPath) {
        shadowOf(app).clearNextStartedActivities();
        assertTrue(TransparentActivity.startInstallActivity(app, apkPath));
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(TransparentActivity.class, intent).create().get();
    }

    @Test
    public void trampolineInstallsOnlyTheAppsOwnPackage() throws Exception {
        TransparentActivity activity = launch(packageFile(SIGNATURE));
        // The installer request comes from the activity's own startActivityForResult, so it is
        // read from the activity's shadow.
        Intent install = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // This extra marks the package to the installer as coming from a known source.
        assertTrue(install.getBooleanExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", false));
        assertTrue(activity.isFinishing());

        // Same package and version but a different signature: the activity starts nothing more and
        // still finishes.
        TransparentActivity other = launch(packageFile(new Signature("0badc0de")));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(other.isFinishing());
    }
}
