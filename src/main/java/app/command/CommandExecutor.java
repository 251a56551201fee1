/*
 * Holds a zero corePoolSize constant. Loading the class also builds a pool of at most one thread
 * with a 20-task queue that discards its oldest task when full.
 */
package app.command;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class CommandExecutor {

    public static final int corePoolSize;

    static {
        corePoolSize = 0;
        new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue(20), new ThreadPoolExecutor.DiscardOldestPolicy());
    }
}
