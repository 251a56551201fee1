/*
 * Sets up the native AI code detector once per instance. initInnerAIAbility finds the xnn native
 * library through the class loader, then looks for the detect model in the app's private
 * alipay_scan_sdk directory. If the model file exists, setup runs at once. Otherwise a background
 * thread copies the model from the assets and does the setup itself, so this call returns false
 * and a later call finds aiInit already true. The aiInit flag is shared by both threads and guards
 * unInitInnerAIAbility's uninstall.
 */
package com.alipay.mobile.mascanengine;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.ma.MaLogger;
import com.alipay.ma.decode.MaDecode;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class InnerAIManager {

    private static final String TAG = "InnerAIManager";

    private String xnnFrameworkSoPath;
    private String xnnMaDetectModelPath;

    private final String maDetectModelType = "CODEPROBE3";
    private final String maDetectModelConfig = "common:xnnnextgen=1";

    /**
     * Set by the calling thread or by the extraction thread after AISetupJ runs; it is atomic so
     * that later init calls see the worker's write.
     */
    private AtomicBoolean aiInit = new AtomicBoolean(false);

    /**
     * AI模型文件提取
     */
    private void extractMaDetectModel(Context context, File tmpModelFile) {
        if (context == null || tmpModelFile == null) {
            return;
        }

        // This is checked again on the worker thread; if the file appeared in the meantime, no
        // copy and no setup happens here.
        if (tmpModelFile.exists()) {
            return;
        }

        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open("qr_detect_model");
            fos = new FileOutputStream(tmpModelFile);
            byte[] buffer = new byte[1024];
            int readLength;
            // Copies in 1 KB chunks; read returns -1 at the end of the stream, which ends the
            // loop.
            while ((readLength = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readLength);
            }

            fos.flush();
        } catch (IOException e) {
            MaLogger.e(TAG, "extractMaDetectModel error1:" + e.getMessage());
            // On a copy error the method returns before setup, so aiInit stays false.
            return;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    MaLogger.e(TAG, "extractMaDetectModel error2:" + e.getMessage());
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    MaLogger.e(TAG, "extractMaDetectModel error3:" + e.getMessage());
                }
            }
        }

        // Setup runs on the extraction thread, using the xnnFrameworkSoPath that
        // initInnerAIAbility set before starting it.
        xnnMaDetectModelPath = tmpModelFile.getAbsolutePath();
        MaDecode.AISetupJ(xnnMaDetectModelPath, maDetectModelConfig, xnnFrameworkSoPath, "", maDetectModelType);
        aiInit.set(true);

        MaLogger.d(TAG, "extractMaDetectModel async extraSuccess, file path=" + tmpModelFile.getAbsolutePath());
    }

    /**
     * 查找ai模型文件路径，文件不存在时从assets中异步提取并返回null
     */
    private String findMaDetectModelPath(final Context context) {
        if (context == null) {
            return null;
        }

        // getDir with mode 0 creates a private directory if it is missing; the mkdir and
        // isDirectory checks only cover that failing.
        File homeDir = context.getDir("alipay_scan_sdk", 0);
        if (homeDir != null && !homeDir.exists()) {
            homeDir.mkdir();
        }

        if (homeDir == null || !homeDir.isDirectory()) {
            return null;
        }

        // 抽取model文件只要进来一次
        final File tmpModelFile = new File(homeDir, "qr_detect_model");
        if (tmpModelFile.exists()) {
            MaLogger.d(TAG, "findMaDetectModelPath Success, file path=" + tmpModelFile.getAbsolutePath());
            return tmpModelFile.getAbsolutePath();
        }

        // 在子线程中提取模型文件
        Thread extractTask = new Thread("scanSdk_extraModel") {
            @Override
            public void run() {
                extractMaDetectModel(context, tmpModelFile);
            }
        };
        // Returning null makes initInnerAIAbility report failure for now, while the worker
        // finishes setup later.
        extractTask.start();

        return null;
    }

    /**
     * 通过系统API 定位 so 路径
     */
    private String findNativeLibraryPath(String libName) {
        if (TextUtils.isEmpty(libName)) {
            return null;
        }
        try {
            // The cast requires the class to have been loaded by a BaseDexClassLoader; any other
            // loader throws, which is caught below and gives null.
            String soPath = ((BaseDexClassLoader) InnerAIManager.class.getClassLoader()).findLibrary(libName);
            if (!TextUtils.isEmpty(soPath)) {
                File soFile = new File(soPath);
                if (soFile.exists()) {
                    MaLogger.i(TAG, "so exists:" + soPath);
                } else {
                    MaLogger.i(TAG, "so not exists");
                }

                // The path is returned even when the file does not exist; only the log line
                // differs.
                return soPath;
            } else {
                MaLogger.e(TAG, "so not exists");
            }
        } catch (Throwable t) {
            MaLogger.e(TAG, "findNativeLibraryPath error: " + t.getMessage());
        }

        return null;
    }

    /**
     * 初始化AI能力
     */
    public boolean initInnerAIAbility(Context context) {
        // Skips both lookups once a previous call or the extraction thread has completed setup.
        if (aiInit.get()) {
            return true;
        }

        xnnFrameworkSoPath = findNativeLibraryPath("xnn");

        if (TextUtils.isEmpty(xnnFrameworkSoPath)) {
            return false;
        }

        xnnMaDetectModelPath = findMaDetectModelPath(context);
        MaLogger.d(TAG, "initInnerAIAbility xnnFrameworkSoPath=" + xnnFrameworkSoPath + ",xnnMaDetectModelPath=" + xnnMaDetectModelPath);
        if (TextUtils.isEmpty(xnnMaDetectModelPath)) {
            return false;
        } else {
            MaDecode.AISetupJ(xnnMaDetectModelPath, maDetectModelConfig, xnnFrameworkSoPath, "", maDetectModelType);
            aiInit.set(true);
            return true;
        }
    }

    /**
     * UnInstall AI
     */
    public boolean unInitInnerAIAbility() {
        // aiInit is reset, so a later init call sets up again.
        if (aiInit.get()) {
            // Uninstalls only after setup has run; the method returns true either way.
            MaDecode.AIUninstallJ();
            aiInit.set(false);
            MaLogger.d(TAG, "unInitInnerAIAbility called");
        }
        return true;
    }

    /**
     * Always reports support, whether or not init succeeded.
     */
    public boolean isSupportInnerAI() {
        return true;
    }
}
