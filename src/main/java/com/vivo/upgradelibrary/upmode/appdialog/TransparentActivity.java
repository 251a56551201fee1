/*
 * Hands an APK file to the system installer through an invisible activity. startInstallActivity
 * puts the file path in an intent extra and starts this activity in a new task. It returns false
 * for a null context, an empty path or a failed launch. onCreate reads the extra back and passes a
 * non-empty path to PackageUtils.installIgnoreUnknownSource. It then finishes at once, so the
 * activity only relays the install request.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.upgrademode.install.utils.PackageUtils;

/**
 * 透明activity，用于启动apk安装
 */

public class TransparentActivity extends Activity {
    private static final String TAG = "TransparentActivity";
    private static final String UPGRADE_APK_PATH = "upgrade_apk_path";//要安装的apk路径

    /**
     * 启动透明activity
     *
     * @param context     Context
     * @param apkFilePath 要安装的apk路径
     * @return 是否启动成功
     */
    public static boolean startInstallActivity(Context context, String apkFilePath) {
        if (context == null || TextUtils.isEmpty(apkFilePath)) {
            UpgradeLog.info(TAG, "startInstallActivity param null,return!");
            return false;
        }

        Intent intent = new Intent(context, TransparentActivity.class);
        // The caller's context need not be an Activity. Starting an activity from a plain Context
        // without a new task throws, and the catch below turns that into false.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(UPGRADE_APK_PATH, apkFilePath);
        try {
            context.startActivity(intent);
            UpgradeLog.info(TAG, "startInstallActivity success ,return true");
            return true;
        } catch (Exception e) {
            UpgradeLog.error(TAG, "error", e);
        }
        UpgradeLog.info(TAG, "startInstallActivity failed ,return false");
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpgradeLog.info(TAG, "onCreate");
        Intent intent = getIntent();
        if (intent != null) {
            // The path starts empty, so if reading the extra fails no path is left and the install
            // call is skipped.
            String apkFilePath = "";
            try {
                apkFilePath = intent.getStringExtra(UPGRADE_APK_PATH);
            } catch (Exception e) {
                UpgradeLog.error(TAG, "intent error ", e);
            }
            if (!TextUtils.isEmpty(apkFilePath)) {
                PackageUtils.installIgnoreUnknownSource(this, apkFilePath);
            }
            // The activity closes right after handing off the install, whether or not a path was
            // found.
            finish();
        }
    }
}
