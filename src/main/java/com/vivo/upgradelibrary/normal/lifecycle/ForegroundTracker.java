/*
 * Counts live and visible activities from lifecycle callbacks to tell whether the app is in the
 * background and whether every activity is gone, and remembers the resumed activity. Start and
 * stop move the shared visible count and, when a state listener is set, fire onForeground or
 * onBackground. Create and destroy move the per-instance live count, and its drop to zero or below
 * notifies the SDK listener and then asks the install task manager to install. A host-supplied
 * background state, once set, overrides the visible count in every background check.
 */
package com.vivo.upgradelibrary.normal.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.vivo.upgradelibrary.common.interfaces.AppBackGroundState;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.bridge.UpgradeSwitchBridge;
import com.vivo.upgradelibrary.normal.upgrademode.install.InstallTaskManager;

public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks, UpgradeSwitchBridge {
    private final String TAG = "ActivityLifecycleCallbacks";
    /**
     * 已启动(可见)的Activity数量，所有实例共享
     */
    private static int startedCount = 0;
    /**
     * 已创建且未销毁的Activity数量
     */
    private int createdCount = 0;
    /**
     * 应用前后台状态监听回调
     */
    private StateListener stateListener;

    /**
     * 所有Activity销毁时的回调监听
     */
    private SdkListener sdkListener;

    /**
     * When non-null, this host state, not startedCount, decides isBackground, and so also which
     * listener callbacks the start and stop hooks fire.
     */
    private AppBackGroundState backgroundState;

    /** 当前处于前台的activity */
    private Activity currentActivity;

    /**
     * 设置宿主提供的 app前后台状态回调
     *
     * @param backgroundState 复用的宿主提供的状态
     */
    @Override
    public final void setAppBackGroundState(AppBackGroundState backgroundState) {
        this.backgroundState = backgroundState;
    }

    /**
     * 设置所有Activity销毁时的回调监听
     *
     * @param sdkListener 回调 监听器
     */
    @Override
    public final void setSdkListener(SdkListener sdkListener) {
        this.sdkListener = sdkListener;
    }

    /**
     * 设置前后台状态监听
     *
     * @param listener 监听对象
     */
    @Override
    public final void setStateListener(UpgradeSwitchBridge.StateListener listener) {
        this.stateListener = listener;
    }

    /**
     * 返回当前应用是否处于后台
     *
     * @return true 应用处于后台
     */
    @Override
    public final boolean isBackground() {
        if (backgroundState != null) {
            return backgroundState.isBackGround();
        }
        return startedCount <= 0;
    }

    /**
     * 是否已没有存活的Activity
     *
     * @return true 所有Activity均已销毁
     */
    @Override
    public final boolean isActivityStackEmpty() {
        return createdCount <= 0;
    }

    /**
     * 通知并取消前后台状态监听
     */
    @Override
    public final void removeStateListener() {
        if (stateListener != null) {
            // The listener is told it is being detached before the reference is dropped; calling
            // this with no listener only clears the field.
            stateListener.onDetach();
        }
        stateListener = null;
    }

    /**
     * 取消Activity销毁回调监听
     */
    @Override
    public final void removeSdkListener() {
        sdkListener = null;
    }

    /**
     * 返回当前正在操作的activity
     * @return 当前正在操作的activity
     */
    @Override
    public final Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 已创建
     *
     * @param activity           本地activity
     * @param savedInstanceState 附加的参数
     */
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        try {
            ++createdCount;
            Logger.debug(TAG, "onActivityCreated;now num:" + createdCount);
        } catch (Exception e) {
            Logger.error(TAG, "Exception:" + e);
        }
    }

    /**
     * 已打开
     *
     * @param activity 本地activity
     */

    @Override
    public final void onActivityStarted(Activity activity) {
        // The count rises before the check, so the first start gives 1 and reads as foreground.
        // Since a new activity starts before the previous one stops, moving from A to B takes the
        // count to 2 and fires onForeground again, and A's later stop leaves 1, so no onBackground
        // fires.
        startedCount++;
        if (stateListener != null) {
            if (!isBackground()) {
                activity.getApplicationContext();
                stateListener.onForeground();
            }
        }
    }

    /**
     * 已恢复
     *
     * @param activity 本地activity
     */

    @Override
    public final void onActivityResumed(Activity activity) {
        // currentActivity is non-null only between a resume and the next pause, so
        // getCurrentActivity returns null while an activity is paused.
        currentActivity = activity;
    }

    /**
     * 已暂停
     *
     * @param activity 本地activity
     */
    @Override
    public final void onActivityPaused(Activity activity) {
        currentActivity = null;
    }

    /**
     * 已被收起
     *
     * @param activity 本地activity
     */
    @Override
    public final void onActivityStopped(Activity activity) {
        // Decrementing first means the last stop leaves 0, which reads as background and passes
        // the application context to onBackground.
        startedCount--;
        if (stateListener != null) {
            if (isBackground()) {
                stateListener.onBackground(activity.getApplicationContext());
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    /**
     * 已被销毁
     *
     * @param activity 本地activity
     */
    @Override
    public final void onActivityDestroyed(Activity activity) {
        try {
            --createdCount;
            Logger.debug(TAG, "onActivityDestroyed;now num:" + createdCount);
            // The SDK listener is notified before the pending install is attempted, and the
            // surrounding catch logs any exception from either so it does not escape the lifecycle
            // callback.
            if (createdCount <= 0) {
                if (sdkListener != null) {
                    sdkListener.onAllActivitiesDestroyed(activity.getApplicationContext());
                }

                InstallTaskManager.getInstance().installIfReady();
            }
        } catch (Exception e) {
            Logger.error(TAG, "Exception:" + e);
        }
    }


}
