/*
 * Runs string-provider work off the main thread as an AsyncTask, choosing the work by the mode
 * given at construction. Arguments arrive as a String array. GET_MD5 encodes the first element and
 * GET_MD5_HASH passes the whole array. CHECK_MD5 treats elements 0 and 1 as a path and an expected
 * value, and returns the path only when the provider's value for that path matches. onPostExecute
 * only logs the result and the listener field.
 */
package com.vivo.modelsdk.common.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.modelsdk.common.log.ModelLog;
import com.vivo.modelsdk.common.manager.ModuleBridgeManager;

import java.util.Arrays;

public final class Sha256Task extends AsyncTask {
    private static Object lock = new Object();
    private OnMd5TaskListener listener;
    private Mode mode;

    public enum Mode {
        GET_MD5,
        GET_MD5_HASH,
        CHECK_MD5
    }

    public interface OnMd5TaskListener {
    }

    public Sha256Task(Mode mode) {
        this.mode = mode;
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] objArr) {
        String[] strArr2 = (String[]) objArr;
        switch (this.mode) {
            case GET_MD5:
                // Only the first element is used; an empty array throws
                // ArrayIndexOutOfBoundsException.
                return ModuleBridgeManager.getInstance().getStringProvider().encrypt(strArr2[0]);
            case CHECK_MD5:
                ModelLog.debug("Md5Task", "strongCheckMd5:" + Arrays.toString(strArr2));
                // The array needs at least three elements, although only indexes 0 and 1 are read
                // below; shorter or null input returns null.
                if (strArr2 != null && strArr2.length >= 3) {
                    ModelLog.debug("Md5Task", "handleAllMode:" + Arrays.toString(strArr2));
                    if (strArr2.length >= 2 && !TextUtils.isEmpty(strArr2[0]) && !TextUtils.isEmpty(strArr2[1])) {
                        String path = strArr2[0];
                        String md5 = strArr2[1];
                        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(md5)) {
                            String md5Right = ModuleBridgeManager.getInstance().getStringProvider().encrypt(path);
                            ModelLog.debug("Md5Task",
                                    "compareFileMd5 md5Right:" + md5Right + " path:" + path + " md5:" + md5);
                            // The comparison ignores case, so upper- and lower-case hex of the
                            // same value match; an empty provider result never matches.
                            if (!TextUtils.isEmpty(md5Right) && md5Right.equalsIgnoreCase(md5)) {
                                String result = strArr2[0];
                                // a verified patch file maps to its zip name
                                return result.contains(".patch") ? result.replace(".patch", ".zip") : result;
                            }
                        }
                    }
                }
                return null;
            case GET_MD5_HASH:
                return ModuleBridgeManager.getInstance().getStringProvider().encryptAll(strArr2);
            default:
                return null;
        }
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object obj) {
        // The cast assumes a String result, and a null result prints as "null".
        ModelLog.debug("Md5Task", "Md5Task result is:" + (String) obj + "mOnMd5TaskListener:" + this.listener);
    }
}
