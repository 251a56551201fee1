package threadpool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ThreadPools {
    /**
     * Shared pool for heavy background work.
     */
    public static final ThreadPoolExecutor executor;

    static {
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        WorkerThreadFactory workerThreadFactory = new WorkerThreadFactory(0);
        LinkedBlockingQueue linkedBlockingQueue = new LinkedBlockingQueue(256);
        // 4 core threads with up to 2×CPUs+1 maximum (never below 4), e.g. 9 on 4 cores. Extra
        // threads are created only once the 256-slot queue is full, and after that new tasks are
        // silently dropped.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(4, Math.max(4, (availableProcessors * 2) + 1), 60L, TimeUnit.SECONDS, linkedBlockingQueue, workerThreadFactory, new ThreadPoolExecutor.DiscardPolicy());
        // Lets even core threads exit after 60 s idle, so an idle app holds no threads.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
    }
}
