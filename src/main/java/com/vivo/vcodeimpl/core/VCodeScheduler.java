/*
 * Lazily created singleton that owns one background HandlerThread and exposes its looper for
 * scheduling work. Callers holding a Handler on that looper can check restartIfDead and, when it
 * returns true, swap in the Handler returned by rebuildHandler, which starts a fresh thread. Both
 * methods are synchronized on the instance, so neither runs while the other is reading or
 * replacing the thread.
 */
package com.vivo.vcodeimpl.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.vivo.vcodecommon.logcat.LogUtil;

public class VCodeScheduler {
    private static VCodeScheduler instance;
    private HandlerThread handlerThread;

    private VCodeScheduler() {
        // Started at construction, so getLooper has a running thread whose looper it can wait for.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("VCodeScheduler");
            handlerThread.start();
        }
    }

    public static VCodeScheduler getInstance() {
        if (instance == null) {
            synchronized (VCodeScheduler.class) {
                if (instance == null) {
                    instance = new VCodeScheduler();
                }
            }
        }
        return instance;
    }

    synchronized public boolean restartIfDead(Handler targetHandler) {
        String tag = "VCode/ThreadPoolHelper";
        if (handlerThread == null) {
            LogUtil.i(tag, "The The HandlerThread is null");
            return true;
        }
        if (!handlerThread.isAlive()) {
            handlerThread.quitSafely();
            LogUtil.i(tag, "The The HandlerThread is alive" + handlerThread.isAlive() + " thread name is " + handlerThread.getName());
            return true;
        }
        return false;
    }

    synchronized public Handler rebuildHandler(Handler handler) {
        String tag = "VCode/ThreadPoolHelper";
        Looper looper = handler.getLooper();
        Thread thread = looper.getThread();
        LogUtil.i(tag, "The handler looper is " + looper + "thread name is " + thread + " isAlive is " + thread + " isCurrentThread is ");
        handlerThread = new HandlerThread("VCodeScheduler");
        handlerThread.start();
        // Clears every pending callback and message on the old handler. The caller must use the
        // returned Handler, which is bound to the new thread's looper.
        handler.removeCallbacksAndMessages(null);
        return new Handler(handlerThread.getLooper());
    }

    public Looper getLooper() {
        return handlerThread.getLooper();
    }
}
