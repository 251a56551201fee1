/*
 * Thread factory with two naming schemes chosen at construction. The atomic counter gives each
 * thread a distinct number, even when calls run concurrently.
 */
package util;

import com.vivo.vcodecommon.StringUtil;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final int mode;
    public final AtomicInteger counter;

    /**
     * The argument is ignored. This constructor selects tracker mode with numbering from 1, so
     * threads are named TrackerCore-1, TrackerCore-2 and so on, at priority 10, which is
     * Thread.MAX_PRIORITY.
     */
    public NamedThreadFactory(int marker) {
        this.mode = 1;
        this.counter = new AtomicInteger(1);
    }

    /**
     * Disk IO mode numbers its threads from 0: arch_disk_io_0, arch_disk_io_1 and onward.
     */
    public NamedThreadFactory() {
        this.mode = 0;
        this.counter = new AtomicInteger(0);
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        AtomicInteger counter = this.counter;
        // mode 0: disk IO threads; otherwise tracker threads at maximum priority
        switch (this.mode) {
            case 0: {
                Thread thread = new Thread(runnable);
                thread.setName(String.format("arch_disk_io_%d", Integer.valueOf(counter.getAndIncrement())));
                return thread;
            }
            default: {
                Thread thread = new Thread(runnable, StringUtil.concat("TrackerCore", "-", Integer.valueOf(counter.getAndIncrement())));
                if (thread.getPriority() != 10) {
                    thread.setPriority(10);
                }
                return thread;
            }
        }
    }
}
