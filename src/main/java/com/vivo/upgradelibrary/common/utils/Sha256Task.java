/*
 * Runs file hash work off the main thread on AsyncTask's shared pool and hands the resulting
 * string to an optional listener on the main thread. The Mode fixed at construction picks the job:
 * hash one path, hash a parameter list through the ModuleBridge hash provider, or resolve a
 * verified apk path. resolveApkPath can also be called directly. It checks an apk against its
 * expected hash and, when a patch hash is given, checks the patch file as well, deleting a patch
 * whose hash differs. The check-and-delete section is serialized by a class-wide lock.
 */
package com.vivo.upgradelibrary.common.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;

import java.util.Arrays;

/**
 * <p>Description: [计算MD5的异步任务AsyncTask]</p>
 */
public final class Sha256Task extends AsyncTask<String, Void, String> {
    private static final String TAG = "Md5Task";

    /**
     * The lock is static, so checks started from different task instances on the same files do not
     * interleave validation with deletion.
     */
    private static Object sLock = new Object();

    public static interface OnMd5TaskListener {
        public void onMd5Result(String md5);
    }

    public static enum Mode {
        /** 获取MD5 */
        GET_MD5,

        /** 获取MD5 */
        GET_MD5_HASH,

        /** 检查MD5，返回校验结果 */
        CHECK_MD5,
    }

    /** 方法运行模式 */
    private Mode mMode;

    private OnMd5TaskListener mOnMd5TaskListener = null;

    /**
     * The listener is read in onPostExecute, so it must be set before the task finishes; when it
     * is null the result is only logged.
     */
    public void setOnMd5TaskListener(OnMd5TaskListener listener) {
        mOnMd5TaskListener = listener;
    }

    public Sha256Task(Mode mode) {
        mMode = mode;
    }

    /**
     * THREAD_POOL_EXECUTOR runs tasks in parallel instead of on the default serial executor. As
     * with any AsyncTask, an instance can be executed only once.
     */
    public final void executeOnPool(String... params)
    {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    @Override
    public final String doInBackground(String... params) {
        String retVal = null;

        switch (mMode) {
            case CHECK_MD5: {
                // Returns the usable apk path, or null when the apk does not pass its check.
                retVal = resolveApkPath(params);
            }
                break;
            case GET_MD5_HASH: {
                // The whole parameter array is handed to the hash provider.
                retVal = ModuleBridge.getInstance().getHashArithmetic().getValues(params);
            }
                break;
            case GET_MD5: {
                // Only the first parameter is hashed, so at least one must be supplied.
                retVal = ModuleBridge.getInstance().getHashArithmetic().getValueFor(params[0]);
            }
                break;
        }

        return retVal;
    }

    @Override
    public final void onPostExecute(String md5) {
        UpgradeLog.debug(TAG, TAG + " result is:" + md5 + "mOnMd5TaskListener:"+mOnMd5TaskListener);
        if (null != mOnMd5TaskListener) {
            mOnMd5TaskListener.onMd5Result(md5);
        }
    }

    /**
     * Only names ending in .apk are hashed, and the comparison ignores case, so "AB12" matches
     * "ab12". An empty computed hash counts as a mismatch.
     */
    private static boolean isMd5Match(String fileName, String md5) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(md5)) {
            return false;
        }
        if (fileName.endsWith(".apk")) {
            String md5Right = ModuleBridge.getInstance().getHashArithmetic().getValueFor(fileName);
            UpgradeLog.debug(TAG, "compareFileMd5 md5Right:" + md5Right + " path:" + fileName + " md5:" + md5);
            if (!TextUtils.isEmpty(md5Right)) {
                return md5Right.equalsIgnoreCase(md5);
            }
        }
        return false;
    }

    // params[0]: apk or patch path, params[1]: apk md5, params[2]: patch md5
    public static String resolveApkPath(String... params) {
        String apkPath = null;
        UpgradeLog.debug(TAG, "strongCheckMd5:" + Arrays.toString(params));
        // With fewer than four parameters the result is null in either mode.
        if (params != null && params.length >= 4) {
            String patchMd5 = params[2];

            // A non-empty patch hash selects patch mode; otherwise only the apk hash in params[1]
            // is checked.
            if (!TextUtils.isEmpty(patchMd5)) {
                String apkFileName = null;
                String patchFileName = null;
                String apkMd5 = params[1];

                UpgradeLog.debug(TAG, "handlePatchMode:" + Arrays.toString(params));
                if (params.length < 4) {
                    return null;
                }
                // In patch mode every parameter, the fourth included, must be non-empty.
                for (String str : params) {
                    if (TextUtils.isEmpty(str)) {
                        return null;
                    }
                }
                // Derives the sibling file names, so "/d/u.apk" and "/d/u.patch" both yield apk
                // "/d/u.apk" and patch "/d/u.patch".
                if (params[0].endsWith(".apk")) {
                    patchFileName = params[0].replace(".apk", ".patch");
                    apkFileName = params[0];

                } else if (params[0].endsWith(".patch")) {
                    patchFileName = params[0];
                    apkFileName = patchFileName.replace(".patch", ".apk");
                }

                UpgradeLog.debug(TAG, "handlePatchMode apkFileName:" + apkFileName + " patchFileName:"
                        + patchFileName);

                synchronized (sLock) {
                    // A present apk with a matching hash leaves the lock and falls through to
                    // return the apk path.
                    if (PathManager.getInstance().isValidFile(apkFileName) && isMd5Match(apkFileName, apkMd5)) {
                        UpgradeLog.debug(TAG, "handlePatchMode all mode file is right, return");
                    } else {
                        if (PathManager.getInstance().isValidFile(patchFileName)) {
                            UpgradeLog.debug(TAG, "handlePatchMode patch file" + patchFileName + " exists");
                        } else {
                            UpgradeLog.debug(TAG, "handlePatchMode patch file" + patchFileName + " not exists");
                            return null;
                        }
                        String md5 = patchMd5;
                        String md5Right = ModuleBridge.getInstance().getHashArithmetic().getValueFor(patchFileName);

                        UpgradeLog.debug(TAG, "compareFileMd5 md5Right:" + md5Right + " path:" + patchFileName + " md5:" + md5);
                        // A patch whose hash is missing or different is deleted from disk before
                        // null is returned.
                        if (TextUtils.isEmpty(md5Right) || !md5Right.equalsIgnoreCase(md5)) {
                            UpgradeLog.debug(TAG, "handlePatchMode patch file wrong");
                            PathManager.getInstance().deleteFile(patchFileName);
                            return null;
                        }
                        // A matching patch is kept, but the apk beside it failed its check, so
                        // there is no usable apk path to return.
                        return null;
                    }
                }
            } else {
                UpgradeLog.debug(TAG, "handleAllMode:" + Arrays.toString(params));
                if (params.length < 2) {
                    return null;
                }
                if (TextUtils.isEmpty(params[0]) || TextUtils.isEmpty(params[1])) {
                    return null;
                }
                // In whole-file mode params[0] must name an .apk whose hash matches params[1].
                if (!isMd5Match(params[0], params[1])) {
                    return null;
                }
            }
            // Reached only after the apk passed its check in either mode.
            apkPath = params[0];
            if (null != apkPath) {
                // Every ".patch" occurrence is replaced, so "/d/u.patch" becomes "/d/u.apk".
                if (apkPath.contains(".patch")) {
                    apkPath = apkPath.replace(".patch", ".apk");
                }
            }
        }
        return apkPath;
    }
}
