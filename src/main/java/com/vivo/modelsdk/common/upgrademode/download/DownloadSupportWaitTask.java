/*
 * Runs a download that, when the controller reports unmet conditions, blocks the download thread
 * and resumes it later. beforeDownload registers network and power monitors whose callbacks run on
 * a one-thread executor; afterDownload unregisters them. Each wait blocks on a one-count
 * CountDownLatch in WaitState. It is released by a monitor callback, by a main-thread check first
 * posted after 5 s and repeated every 30 s, by onStop or by cancel, or it times out at the
 * inherited deadline. onDownloadResult maps result codes to a final downloadState or a wait, and a
 * successful wait restarts the download on the waiting thread. paused, errorFlag and the latch are
 * shared across these threads.
 */
package com.vivo.modelsdk.common.upgrademode.download;

import android.os.Handler;
import android.util.Log;

import com.vivo.modelsdk.common.log.ModelLog;
import com.vivo.modelsdk.common.manager.ModuleBridgeManager;
import com.vivo.modelsdk.common.upgrademode.DownloadPauseReason;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p> Description : 支持在网络、电量等条件不满足时等待恢复的下载任务</p>
 **/
public class DownloadSupportWaitTask extends BaseDownloadTask implements
        NetworkChangeMonitor.NetWorkChangeListener, PowerChangeMonitor.PowerChangeListener {

    /**
     * Passed as the maximum pool size with a core size of 0, so condition-change tasks queue and
     * run one at a time on at most one thread, which exits after 60 s idle.
     */
    private final int mCorePoolSize = 1;
    private ThreadPoolExecutor mThreadPoolExecutor;

    /**
     * Created lazily on the first wait and reused for every later wait of this task.
     */
    private WaitState mWaitState;
    //异常重试次数
    private int mExceptionCount = 0;
    /**
     * Posts on the main looper; used only to schedule and cancel the periodic resume check.
     */
    private Handler mMainHandler;
    private PowerChangeMonitor mPowerManager;
    /**
     * Polls the controller while a wait is blocked; see the constructor.
     */
    private Runnable mResumeCheckRunnable;
    /**
     * Resumes since the last beforeDownload; the 30th resume in one run ends the wait with
     * STATE_OUT_OF_COUNT.
     */
    private int mCurrentRegainCount = 0;
    private int mOnceRegainCount = 0;


    public DownloadSupportWaitTask() {
        // Because the work queue is unbounded, tasks are rejected only after the executor is shut
        // down, and the handler then just logs and drops them.
        mThreadPoolExecutor = new ThreadPoolExecutor(0, mCorePoolSize, 60, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                ModelLog.debug("DownloadSupportWaitTask", "conditioning , cancel ");
            }
        });
        //主线程Handler
        mMainHandler = new Handler(ModuleBridgeManager.getInstance().getContext().getMainLooper());
        // Runs on the main thread: a 0 from the controller counts the latch down, and any other
        // value re-posts this check 30 s later until cancelResumeCheck removes it. It is only
        // posted from doWait, which is only reached when callback is set, so callback is not
        // null-checked here.
        mResumeCheckRunnable = new Runnable() {
            @Override
            public void run() {
                int checkState = callback.checkResumeState(isRunning());
                if (checkState == 0) {
                    Log.e("DownloadSupportWaitTask", logPrefix + "resume periodically, resume success");
                    if (mWaitState != null) {
                        mWaitState.releaseWait();
                    }
                } else {
                    Log.e("DownloadSupportWaitTask", logPrefix + "resume periodically, resume failed" + ",resumeState = " + checkState);
                    mMainHandler.postDelayed(this, 30000L);
                }
            }
        };
    }

    /**
     * Returns false when the download must not proceed right away; in that case the wait path has
     * already run and set downloadState unless the wait resumed the download itself.
     */
    @Override
    public final boolean beforeDownload() {
        // A veto from the base class returns before any monitor is registered.
        if (!super.beforeDownload()) {
            return false;
        }
        // Resets the resume counter so the 30-resume limit applies per run.
        mCurrentRegainCount = 0;
        // Both monitors call back into this task; afterDownload undoes both registrations.
        checkpoint = new NetworkChangeMonitor(this);
        checkpoint.register(ModuleBridgeManager.getInstance().getContext());
        mPowerManager = new PowerChangeMonitor(this);
        mPowerManager.register(ModuleBridgeManager.getInstance().getContext());
        // Without a controller nothing can be checked, so the download starts at once.
        if (callback == null) {
            return true;
        }
        ModelLog.debug("DownloadSupportWaitTask", logPrefix + "on beforeDownload(),first download try first download ");
        // A state of 0 means the download may start now; any other value becomes the pause reason
        // of the wait, for example 1 reports NOT_WIFI to the listener.
        int state_value = callback.checkResumeState(isRunning());
        if (state_value == 0) {
            return true;
        }
        if (mWaitState == null) {
            mWaitState = new WaitState();
        }
        ModelLog.info("DownloadSupportWaitTask", logPrefix + "on beforeDownload(),since resume state= "
                + state_value + ",first download into wait state ");
        // Passing true means that, after a successful wait, download() is called again from the
        // start rather than innerDownload().
        tryWait(true, state_value);
        return false;
    }

    /**
     * 进入等待，并将等待结果转换为下载结果
     */
    private void tryWait(boolean clearExceptionCount, int state_value) {
        // Default code 2 covers STATE_INTERRUPT; out of count maps to 8 and an intercepted wait
        // maps to 5. A resume success leaves downloadState untouched because the resumed
        // download sets it.
        int resultCode = 2;
        int waitResult;
        // doWait handles InterruptedException itself; any other exception, including one thrown by
        // a listener callback or by the download restarted inside doWait, ends here as code 2.
        try {
            waitResult = mWaitState.doWait(clearExceptionCount, state_value);
        } catch (Exception e) {
            ModelLog.error("DownloadSupportWaitTask", logPrefix + "download try to wait error");
            downloadState = new DownloadState(2, "download try to wait error");
            return;
        }
        // STATE_OUT_OF_COUNT comes either from the 30-resume cap or from the deadline passing, so
        // both end as code 8.
        if (waitResult != WaitState.STATE_RESUME_SUCCESS) {
            if (waitResult == WaitState.STATE_OUT_OF_COUNT) {
                resultCode = 8;
            } else if (waitResult == WaitState.STATE_FAIL) {
                resultCode = 5;
            }
            downloadState = new DownloadState(resultCode,
                    "download try to wait error : " + waitResult);
        }
    }

    /**
     * Runs the base cleanup first, then unregisters the monitors; each unregister does nothing
     * when that monitor holds no registration, so a second call has no further effect.
     */
    @Override
    public final void afterDownload() {
        super.afterDownload();
        if (checkpoint != null) {
            checkpoint.unRegister(ModuleBridgeManager.getInstance().getContext());
        }
        if (mPowerManager != null) {
            mPowerManager.unregister(ModuleBridgeManager.getInstance().getContext());
        }
    }

    /**
     * Marks the task paused both in the controller and in the inherited paused flag; with no
     * controller nothing changes.
     */
    @Override
    public final void onStart() {
        if (callback != null) {
            callback.setPaused(true);
            paused = true;
        }

    }

    @Override
    public final void onStop() {
        // The controller is optional, so it is only updated when present.
        if (callback != null) {
            callback.setPaused(false);
        }
        // Counting down without the intercept flag wakes a blocked wait as a normal resume, so the
        // download restarts, unlike with cancel.
        if (mWaitState != null) {
            mWaitState.releaseWait();
        }
    }

    /**
     * Code 0 is success, codes 1, 2 and 28 wait with state 5, reported as NETWORK_EXCEPTION, code
     * 29 re-checks the controller, and any other code becomes the final state unchanged.
     */
    @Override
    public final void onDownloadResult(DownloadState downloadResult) {
        ModelLog.info("DownloadSupportWaitTask", logPrefix + "downloadResult() , " + downloadResult.toString());
        switch (downloadResult.getCode()) {
            case 0:
                // A success without a target file is turned into failure code 9.
                if (targetFile == null) {
                    downloadState = new DownloadState(9, "DownloadTargetFile is null");
                    return;
                }
                downloadState = downloadResult;
                return;
            //需要等待
            case 1:
            // Example: code 2 waits with clearExceptionCount false, so a resume continues through
            // innerDownload.
            case 2:
                startWait(false, 5);
                return;
            // Code 28 waits with clearExceptionCount true, so a resume restarts through
            // startDownload.
            case 28:
                startWait(true, 5);
                return;
            // Code 29 waits only if the controller reports a non-zero state, which then becomes
            // the pause reason; otherwise it clears paused and continues at once through
            // innerDownload on this thread.
            case 29:
                int state = callback.checkResumeState(isRunning());
                if (state != 0) {
                    startWait(false, state);
                    return;
                }
                paused = false;
                innerDownload();
                return;
            default:
                downloadState = downloadResult;
        }
    }

    /**
     * Without a controller a wait could never be checked for resume, so the download fails at once
     * with code 7.
     */
    private void startWait(boolean clearExceptionCount, int state_value) {
        if (callback != null) {
            if (mWaitState == null) {
                mWaitState = new WaitState();
            }
            tryWait(clearExceptionCount, state_value);
        } else {
            ModelLog.debug("DownloadSupportWaitTask", "can not wait download " + mCurrentRegainCount);
            downloadState = new DownloadState(7, "mCurrentRegainCount is " + mCurrentRegainCount + ", download fail");
        }
    }

    /**
     * Wakes a blocked wait with the intercept flag set, so doWait returns STATE_FAIL, giving code
     * 5 instead of a resume, before the base cancel runs.
     */
    @Override
    public final void cancel() {
        //将wait状态暂停
        if (mWaitState != null) {
            mWaitState.cancelWait();
        }
        super.cancel();
    }

    /**
     * Both network callbacks take the same path; a mobile connection gets no different handling
     * here.
     */
    @Override
    public final void onNetworkChanged() {
        submitNetWorkChangeTask();
    }

    @Override
    public final void onMobileConnected() {
        submitNetWorkChangeTask();
    }

    private void submitNetWorkChangeTask() {
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ModelLog.info("DownloadSupportWaitTask", logPrefix
                        + "[condition change handler thread],network change,try to pause download");
                // Asks the download loop to pause, then gives the download thread up to 3
                // one-second polls to enter the wait, which is marked by errorFlag.
                paused = true;
                int count = 0;
                while (!errorFlag && !completed & count < 3) {
                    try {
                        ModelLog.info("DownloadSupportWaitTask", logPrefix +
                                "[condition change handler thread],network change," +
                                "download thread did not enter the wait state,condition change handler thread wait");
                        Thread.sleep(1000);
                        count++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Reaching 3 returns even if the wait began during the last sleep, leaving paused
                // set for the download thread.
                if (count == 3) {
                    ModelLog.info("DownloadSupportWaitTask", logPrefix + "[condition change handler thread],network change,over count,return");
                    return;
                }
                if (completed) {
                    ModelLog.info("DownloadSupportWaitTask", logPrefix +
                            "[condition change handler thread],network change,download task is completed,return");
                    return;
                }
                // Only a pending latch can be released; without one there is nothing to wake.
                if (callback == null || mWaitState == null || !mWaitState.isWaiting()) {
                    ModelLog.info("DownloadSupportWaitTask", logPrefix +
                            "[condition change handler thread],network change,this is not a wait resume download state,return");
                    return;
                }
                int state = callback.checkResumeState(isRunning());
                if (state == 0) {
                    ModelLog.info("DownloadSupportWaitTask", logPrefix +
                            "[condition change handler thread],network change,resume state is ok,try to continue download thread");
                    mWaitState.releaseWait();
                } else {
                    ModelLog.info("DownloadSupportWaitTask", logPrefix +
                            "[condition change handler thread],network change,resume state is " + state + "try to pause download thread");
                }
            }
        });
    }

    /**
     * Power tasks share the one-thread executor, so they run after any queued network task.
     */
    @Override
    public final void onPowerChanged() {
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                int state = callback.checkResumeState(isRunning());
                if (state == 0) {
                    ModelLog.info("DownloadSupportWaitTask", logPrefix +
                            "[condition change handler thread],power change,resume state is ok,try to continue download thread");
                    if (mWaitState != null) {
                        mWaitState.releaseWait();
                    }
                } else {
                    ModelLog.info("DownloadSupportWaitTask", logPrefix +
                            "[condition change handler thread],power change,resume state is not ok, value= "
                            + state + "try to pause download thread");
                    // State 4, which toPauseReason maps to NETWORK_EXCEPTION, does not set paused
                    // on a power change; every other non-zero state asks the download to pause.
                    if (state != 4) {
                        paused = true;
                    }
                }
            }
        });
    }

    /**
     * Holds one wait at a time: doWait blocks the download thread on a one-count latch, and
     * releaseWait or cancelWait, called from the executor, the main thread or the task's public
     * methods, count it down. The constants are doWait's return codes, translated by tryWait.
     */
    public final class WaitState {
        public static final int STATE_FAIL = 1;
        public static final int STATE_OUT_OF_COUNT = 2;
        public static final int STATE_INTERRUPT = 3;
        public static final int STATE_RESUME_SUCCESS = 4;
        /**
         * Volatile because it is replaced on the download thread and read from the executor and
         * main threads.
         */
        volatile CountDownLatch mCountDownLatch;
        /**
         * Set by cancelWait before releasing and read by the woken thread to tell a cancel from a
         * resume.
         */
        volatile boolean mInterceptState;

        /**
         * 唤醒
         */
        private void releaseWait() {
            // Releasing when no latch is pending only logs, so an early release does not carry
            // over to the next wait.
            if (isLatchValid()) {
                mCountDownLatch.countDown();
            } else {
                ModelLog.debug("DownloadSupportWaitTask", logPrefix + "resume but countDownLatch invalid");
            }
        }

        /**
         * 取消等待
         */
        private void cancelWait() {
            // The flag is set before counting down so the woken thread already sees it.
            mInterceptState = true;
            releaseWait();
        }

        /**
         * <p> Description : 判断是否处于wait状态</p>
         *
         * @return 是否在wait状态
         */
        private boolean isWaiting() {
            // Also true between creating a latch and awaiting it, since the count stays 1 until
            // released.
            return isLatchValid();
        }

        /**
         * <p> Description : 如果线程中断则返回STATE_INTERRUPT</p>
         * <p> Description : 如果恢复次数达到30则返回STATE_OUT_OF_COUNT</p>
         * <p> Description : 如果cancel则interceptState被设置成true</p>
         */
        private int doWait(boolean clearExceptionCount, int state_value) {
            // A latch still at count 1 is reused; a spent one is replaced, because await on a
            // counted-down latch would return at once.
            if (!isLatchValid()) {
                ModelLog.debug("DownloadSupportWaitTask", logPrefix + "toWait ： prev is invalid , new one CountDownLatch");
                mCountDownLatch = new CountDownLatch(1);
            }
            // Cleared here so a cancel of an earlier wait does not fail this one.
            mInterceptState = false;
            try {
                listener.onDownloadPause(toPauseReason(state_value));
                ModelLog.info("DownloadSupportWaitTask", logPrefix + "download await, isFirist = " + clearExceptionCount);
                // errorFlag is true only while this thread is blocked;
                // submitNetWorkChangeTask polls it to detect that the wait was entered.
                errorFlag = true;
                updateInfo.waitTime++;
                // Remaining time until the inherited deadline. Example: a deadline 90 s away gives
                // 90000 ms; once the deadline has passed the value is zero or negative and await
                // returns false at once, giving STATE_OUT_OF_COUNT.
                long waitTime = deadline - System.currentTimeMillis();
                ModelLog.debug("DownloadSupportWaitTask", logPrefix + "download task wait time = " + waitTime / 1000 + "s");
                // The first controller check runs 5 s after blocking, then every 30 s while it
                // fails.
                scheduleResumeCheck();
                boolean countDown = mCountDownLatch.await(waitTime, TimeUnit.MILLISECONDS);
                // true means the latch was counted down; false means the timeout elapsed first.
                if (countDown) {
                    errorFlag = false;
                    cancelResumeCheck();
                    if (mInterceptState) {
                        ModelLog.debug("DownloadSupportWaitTask", logPrefix + "wait fail, intercept");
                        return WaitState.STATE_FAIL;
                    }
                    // callback is non-null here because doWait is only reached through tryWait,
                    // which only runs with a controller.
                    callback.setPaused(false);
                    mOnceRegainCount = 0;
                    paused = false;
                    // Example: with 29 resumes already in this run, the next one makes 30 and
                    // returns STATE_OUT_OF_COUNT without notifying onDownloadResume or restarting.
                    mCurrentRegainCount++;
                    if (mCurrentRegainCount >= 30) {
                        return STATE_OUT_OF_COUNT;
                    }
                    ModelLog.debug("DownloadSupportWaitTask", logPrefix + "download resume ," + "recall download()" +
                            ",regain count =" + mCurrentRegainCount);
                    listener.onDownloadResume();
                    // The restarted download runs synchronously on this thread before
                    // STATE_RESUME_SUCCESS is returned.
                    if (clearExceptionCount) {
                        startDownload();
                    } else {
                        innerDownload();
                    }
                    return STATE_RESUME_SUCCESS;
                } else {
                    errorFlag = false;
                    ModelLog.debug("DownloadSupportWaitTask", logPrefix + "download await overtime");
                    return STATE_OUT_OF_COUNT;
                }
            } catch (InterruptedException e) {
                // Interrupting the blocked thread also clears errorFlag before the wait ends.
                errorFlag = false;
                ModelLog.debug("DownloadSupportWaitTask", logPrefix + "wait fail,interruptedException");
                return STATE_INTERRUPT;
            }

        }

        /**
         * @return 判断latch是否有效
         */
        private boolean isLatchValid() {
            // A count above 0 means a wait is pending or about to begin.
            return mCountDownLatch != null && mCountDownLatch.getCount() > 0;
        }
    }

    private void scheduleResumeCheck() {
        // Not posted once the download has completed.
        if (!completed) {
            mMainHandler.postDelayed(mResumeCheckRunnable, 5000L);
        }
    }

    private void cancelResumeCheck() {
        // Removes the pending check, including one re-posted by the check itself.
        mMainHandler.removeCallbacks(mResumeCheckRunnable);
    }

    /**
     * Maps a controller state to the pause reason reported to the listener. Example: 5, the value
     * passed for result codes 1, 2 and 28, maps to NETWORK_EXCEPTION; 0 or any unlisted value maps
     * to UNKNOWN.
     */
    public static DownloadPauseReason toPauseReason(int state) {
        switch (state) {
            //wifi断开
            case 1:
                return DownloadPauseReason.NOT_WIFI;
            //电量不足
            case 2:
                return DownloadPauseReason.LOW_POWER;
            //开启了省电模式
            case 3:
                return DownloadPauseReason.POWER_SAVING_MODE;
            case 4:
            case 5:
                return DownloadPauseReason.NETWORK_EXCEPTION;
            case 10:
                return DownloadPauseReason.HAND_PAUSE;
            default:
                return DownloadPauseReason.UNKNOWN;
        }
    }

}
