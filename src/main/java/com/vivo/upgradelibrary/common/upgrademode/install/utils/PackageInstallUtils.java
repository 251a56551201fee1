/*
 * Installs an APK by copying it into a new PackageInstaller session, committing it, and blocking
 * the calling thread until the system broadcasts the result to a receiver registered just for this
 * call. The file check and the optional signature check run first and return early without
 * touching the installer. The receiver writes the status into a one-element array and releases a
 * latch, and the waiting thread then maps that status to a result code.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.utils.ApkSignatureUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Installs an APK without asking the user through a PackageInstaller session (Android P and up;
 * the app needs the system's install permission). Result codes are those of the pm path in
 * BaseInstall: 1 installed, -2 signature check failed, -3 no such file, -1000000 any other
 * failure.
 */
public final class PackageInstallUtils {
    private static final String ACTION = "com.vivo.upgradelibrary.SILENT_INSTALL_RESULT";

    private PackageInstallUtils() {
    }

    /**
     * Call this off the main thread: onReceive is delivered on the main thread, so waiting there
     * keeps the result from arriving, and the call returns -1000000 after three minutes. apkPath
     * must not be null, because new File is built from it before any check.
     */
    public static int installSilent(Context context, String apkPath, String installerPackage, boolean checkSafe) {
        File file = new File(apkPath);
        if (apkPath.length() == 0 || !file.isFile() || file.length() <= 0L) {
            return -3;
        }
        if (checkSafe && !ApkSignatureUtils.isApkSafe(context, apkPath)) {
            return -2;
        }
        // A one-element array because the anonymous receiver can only capture final locals;
        // getIntExtra also defaults to failure, so a broadcast without a status counts as a
        // failure.
        final int[] status = {PackageInstaller.STATUS_FAILURE};
        final CountDownLatch done = new CountDownLatch(1);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                status[0] = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                UpgradeLog.info("Upgrade.PackageUtils", "installSilent status " + status[0] + " "
                        + intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE));
                done.countDown();
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
        try {
            PackageInstaller installer = context.getPackageManager().getPackageInstaller();
            PackageInstaller.SessionParams params =
                    new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            params.setInstallerPackageName(installerPackage);
            int sessionId = installer.createSession(params);
            try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                try (InputStream in = new FileInputStream(file);
                     OutputStream out = session.openWrite("base.apk", 0, file.length())) {
                    byte[] buffer = new byte[64 * 1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    session.fsync(out);
                }
                // setPackage keeps the broadcast inside this app, which suits the not-exported
                // receiver, and using sessionId as the request code gives each session its own
                // PendingIntent.
                Intent result = new Intent(ACTION).setPackage(context.getPackageName());
                // Mutable because the installer adds the status extras to this intent before
                // sending it.
                PendingIntent pending = PendingIntent.getBroadcast(context, sessionId, result,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                session.commit(pending.getIntentSender());
            }
            // A three-minute timeout gives -1000000, and so does any status other than success,
            // such as a request for user action.
            if (!done.await(3, TimeUnit.MINUTES)) {
                return -1000000;
            }
            return status[0] == PackageInstaller.STATUS_SUCCESS ? 1 : -1000000;
        } catch (Exception e) {
            UpgradeLog.error("Upgrade.PackageUtils", "installSilent", e);
            return -1000000;
        } finally {
            // Runs on every exit after registration, including timeouts and exceptions, so the
            // receiver never outlives the call.
            context.unregisterReceiver(receiver);
        }
    }
}
