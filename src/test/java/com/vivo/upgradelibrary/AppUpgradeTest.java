/*
 * Robolectric tests of the upgrade module, built on the inherited server, app, SIGNATURE and
 * waitFor from UpgradeHarness. The first test follows one upgrade end to end: the server publishes
 * a version, a user-triggered query returns it, the download request opens the upgrade dialog
 * activity, and the dialog's button downloads the file and starts an install intent whose content
 * URI serves those bytes. The second test calls Sha256Task.resolveApkPath directly when only a
 * matching patch file exists.
 */
package com.vivo.upgradelibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.utils.Sha256Task;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/**
 * App upgrade: the user's check asks the upgrade server (the loopback stand-in), the
 * SDK's dialog offers the newer version, "Download and install" fetches the
 * package, checks its SHA-256 and hands it to the package installer through the SDK's provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUpgradeTest extends UpgradeHarness {
    /**
     * The server publishes these bytes. The final checks expect the provider's size column to be
     * their length (15) and the file on disk to match them byte for byte.
     */
    private static final byte[] APK = "a newer package".getBytes();

    /**
     * The query answers asynchronously. The callback stores its result in an AtomicReference so
     * the test thread can see it, and waitFor polls until that result is non-null.
     */
    private AppUpdateInfo check() throws InterruptedException {
        AtomicReference<AppUpdateInfo> result = new AtomicReference<>();
        UpgrageModleHelper.getInstance().doQueryProgress(UpgradeConfigure.getConfigure(UpgrageModleHelper.FLAG_CHECK_BY_USER),
                result::set, null);
        waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void checkDownloadAndInstall() throws Exception {
        server.publish(app.getPackageName(), 5201, "5.2.1", UpgrageModleHelper.LEVEL_NORMAL_UPGRADE, "Faster scenes", APK);
        AppUpdateInfo info = check();
        // The last recorded query reports installed versionCode "5200". The published 5201 is one
        // higher, which is what makes it an upgrade.
        assertEquals("5200", server.queries.get(server.queries.size() - 1).get("versionCode"));
        assertEquals(5201, info.vercode);
        assertEquals("5.2.1", info.vername);

        UpgrageModleHelper.getInstance().doDownloadProgress(info);
        // The dialog activity is started through posted main-thread work. The looper must be idled
        // before getNextStartedActivity can return it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VivoUpgradeActivityDialog.class.getName(), started.getComponent().getClassName());
        // Building the activity from the captured intent is what shows the dialog that
        // ShadowDialog.getLatestDialog picks up next.
        Robolectric.buildActivity(VivoUpgradeActivityDialog.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Faster scenes", text(dialog, R.id.vivo_upgrade_desc));
        assertEquals("Download and install", text(dialog, R.id.vivo_upgrade_positive_btn));

        // The package the server hands out: this app, a higher version, the same signature.
        String apkPath = PathManager.getInstance().buildApkFilePath(app.getPackageName());
        // The archive info is registered before the click, so it is already in place at the
        // download path when the download finishes.
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.setLongVersionCode(5201);
        archive.signatures = new Signature[]{SIGNATURE};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apkPath, archive);

        // Advances the main looper's clock by two seconds, so delayed work due in that window runs
        // before the button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        dialog.findViewById(R.id.vivo_upgrade_positive_btn).performClick();
        AtomicReference<Intent> install = new AtomicReference<>();
        // Drains every started activity and ignores any whose action is not VIEW, until the
        // install intent turns up.
        waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install.set(next);
            }
            return install.get() != null;
        });
        // Exactly one download was served, so the click fetched the package once.
        assertEquals(1, server.downloads.size());
        Intent intent = install.get();
        assertNotNull(intent);
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("content", intent.getData().getScheme());
        // The provider hands out the downloaded package, which holds the server's bytes.
        try (Cursor cursor = app.getContentResolver().query(intent.getData(), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(APK.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertArrayEquals(APK, Files.readAllBytes(Paths.get(apkPath)));
    }

    @Test
    public void verifiedPatchWithoutApkGivesNoApkPath() throws Exception {
        // The apk is missing; the patch beside it matches its hash.
        String apkPath = PathManager.getInstance().buildApkFilePath(app.getPackageName());
        // The patch path is the apk path with ".apk" replaced, for example x.apk becomes x.patch.
        // String.replace changes every occurrence.
        String patchPath = apkPath.replace(".apk", ".patch");
        Files.deleteIfExists(Paths.get(apkPath));
        Files.createDirectories(Paths.get(patchPath).getParent());
        Files.write(Paths.get(patchPath), "a patch".getBytes());
        // The hash comes from the module's own hash arithmetic, so it matches what resolveApkPath
        // compares against.
        String patchHash = ModuleBridge.getInstance().getHashArithmetic().getValueFor(patchPath);

        // With the apk hash given as "0" and a matching patch hash, no apk path comes back, and
        // the next line checks that the patch is kept.
        assertNull(Sha256Task.resolveApkPath(apkPath, "0", patchHash, app.getApplicationInfo().sourceDir));
        assertTrue(Files.exists(Paths.get(patchPath)));
        // Removed so that later tests do not find a leftover patch.
        Files.delete(Paths.get(patchPath));
    }

    /**
     * Throws if the id is absent from the dialog or its view is not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
