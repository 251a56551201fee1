/*
 * Owns one background HandlerThread whose Looper callers use to run common event work. The thread
 * is created and started when the singleton is first built, and the holder class defers that until
 * getInstance is first called.
 */
package com.vivo.vcodeimpl.event;

import android.os.HandlerThread;
import android.os.Looper;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

public final class CommonEventThread {
    private static final String tag = RuleUtil.genTag(CommonEventThread.class);

    /**
     * Static, but assigned only by the constructor, which runs once for the holder's instance.
     */
    private static HandlerThread thread;

    private CommonEventThread() {
        thread = new HandlerThread(tag);
        thread.start();
    }

    public static CommonEventThread getInstance() {
        return CommonEventThreadHolder.getInstance();
    }

    public Looper getLooper() {
        if (!thread.isAlive()) {
            LogUtil.w(tag, "CommonEventThread isn't alive, restart");
            thread.start();
        }
        // HandlerThread.getLooper waits until the thread has prepared its Looper, so an early call
        // may block briefly.
        return thread.getLooper();
    }

    public static class CommonEventThreadHolder {
        private static final CommonEventThread INSTANCE = new CommonEventThread();

        public static CommonEventThread getInstance() {
            return CommonEventThreadHolder.INSTANCE;
        }
    }
}
