/*
 * Creates threads named SCAN_BG-0, SCAN_BG-1 and so on for the scan pool.
 */
package app.scan;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ScanThreadFactory implements ThreadFactory {
    public final AtomicInteger  threadCounter = new AtomicInteger(0);
    public final int threadPriority;
    public final String namePrefix;

    public ScanThreadFactory() {
        this.namePrefix = "SCAN_BG";
        this.threadPriority = -2;
    }

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(r, this.namePrefix + '-' + this.threadCounter.getAndIncrement()) {
            @Override
            public final void run() {
                // Process.setThreadPriority applies to the calling thread, so it must run here on
                // the new thread itself, where it lowers the priority value to -2.
                Process.setThreadPriority(threadPriority);
                super.run();
            }
        };
        return thread;
    }
}
