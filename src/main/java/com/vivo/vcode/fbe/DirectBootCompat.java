/*
 * Chooses and holds one process-wide Context for the SDK: appContextInit checks the supplied
 * Context through DirectBootContextCompat, swaps it for a device-protected storage Context when
 * the app is direct-boot aware, and stores the result for getGlobalContext to hand out. Only the
 * first successful call stores anything, and until then getGlobalContext returns null.
 */
package com.vivo.vcode.fbe;

import android.content.Context;

import androidx.annotation.Keep;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.Objects;

@Keep
public class DirectBootCompat {
    private static final String TAG = RuleUtil.genTag("DirectBootCompat");

    private static Context gContext;

    /**
     * 获取全局Context对象。
     */
    public static Context getGlobalContext() {
        return gContext;
    }
    /**
     * Delegates to appContextInit, with the same null check and first-success-wins rule.
     */
    public static void appInit(Context context){
        appContextInit(context);
    }
    /**
     * 执行compat操作，SDK获得适合存储的Context对象。
     */
    public static void appContextInit(Context context) {
        Objects.requireNonNull(context, "Context should not be null!");

        if (gContext != null) {
            // 已初始化则不重复执行
            return;
        }
        LogUtil.d(TAG, "DirectBootCompat app context init");

        if (!DirectBootContextCompat.isSupported()) {
            // 不支持FBE场景，那就直接使用当前Context即可
            setupContext(context);
            return;
        }

        if (!DirectBootContextCompat.isDeviceProtectedStorage(context)) {
            boolean useDirectBoot = DirectBootContextCompat.needsDeviceProtectedStorage(context);
            LogUtil.d(TAG, "isUseDirectBoot = " + useDirectBoot);
            if (useDirectBoot) {
                context = DirectBootContextCompat.createDeviceProtectedContext(context);
                // Returning before setupContext leaves gContext null, so a later call tries again
                // instead of stopping at the early return above.
                if (context == null) {
                    // 无法创建DE Context，放弃初始化
                    return;
                }
            }
        }
        setupContext(context);
    }



    /**
     * 真正设置Context
     */
    private static void setupContext(Context context) {
        DirectBootCompat.gContext = context;
    }
}
