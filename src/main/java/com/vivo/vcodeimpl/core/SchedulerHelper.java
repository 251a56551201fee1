/*
 * Owns one shared background HandlerThread named VCodeScheduler, for callers that build their own
 * Handler on getLooper. A caller checks it with stopIfThreadDead and, on true, replaces its
 * handler with the one restartThread returns. Both methods lock the instance, so a check and a
 * restart cannot interleave.
 */
package com.vivo.vcodeimpl.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.vivo.vcodecommon.logcat.LogUtil;

public class SchedulerHelper {
    private HandlerThread schedulerThread;
    private static SchedulerHelper instance;

    private SchedulerHelper() {
        if (schedulerThread == null) {
            schedulerThread = new HandlerThread("VCodeScheduler");
            schedulerThread.start();
        }
    }

    /**
     * Creates the single instance lazily and takes the lock only while the instance is still null.
     */
    public static SchedulerHelper getInstance() {
        if (instance == null) {
            // 若未创建实例，加锁后再次检查（双重检查锁定）
            synchronized (SchedulerHelper.class) {
                if (instance == null) {
                    instance = new SchedulerHelper();
                }
            }
        }
        return instance;
    }

    public synchronized boolean stopIfThreadDead(Handler handler) {
        if (schedulerThread == null) {
            LogUtil.i("VCode/ThreadPoolHelper", "The The HandlerThread is null");
            return true;
        } else if (!schedulerThread.isAlive()) {
            schedulerThread.quitSafely();
            LogUtil.i("VCode/ThreadPoolHelper", "The The HandlerThread is alive" + schedulerThread.isAlive() + " thread name is " + schedulerThread.getName());
            return true;
        }
        return false;
    }

    /**
     * Clears queued work on the old handler, then returns a new handler bound to the new thread.
     * The caller must keep the returned handler because the argument is not changed.
     */
    public synchronized Handler restartThread(Handler handler) {
        Looper looper = handler.getLooper();
        Thread thread = looper.getThread();
        LogUtil.i("VCode/ThreadPoolHelper", "The handler looper is " + looper + "thread name is " + thread + " isAlive is " + thread + " isCurrentThread is ");
        {
            schedulerThread = new HandlerThread("VCodeScheduler");
            schedulerThread.start();
            handler.removeCallbacksAndMessages(null);
            handler = new Handler(schedulerThread.getLooper());
        }
        return handler;
    }

    /**
     * HandlerThread.getLooper waits until the thread has prepared its looper.
     */
    public Looper getLooper() {
        return schedulerThread.getLooper();
    }
}
