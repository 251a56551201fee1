/*
 * Runs background tasks for the SDK on one shared ThreadPoolExecutor with an unbounded queue.
 * submit hands each task to the executor. If 100 or more tasks are then waiting, it also records
 * one discard count for the current module with QualityManager.
 */
package com.vivo.vcodeimpl.core;

import quality.QualityManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class VCodeThreadPool {


    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Never more than 2: with 8 CPUs this is min(2, min(7, 4)) = 2, and with 1 CPU it is 0.
     */
    private static final int CORE_POOL_SIZE = Math.min(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2;
    private static final int KEEP_ALIVE_SECONDS = 120;
    private static final int MAX_THREAD_COUNT = 100;

    /**
     * Has no capacity limit, so tasks wait here instead of being rejected, and ThreadPoolExecutor
     * starts threads beyond the core size only when the queue refuses a task.
     */
    private static final BlockingQueue<Runnable> QUEUE = new LinkedBlockingQueue<Runnable>();
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "VCodeThreadPool#" + counter.getAndIncrement());
            thread.setPriority(Thread.NORM_PRIORITY);
            return thread;
        }
    };
    private static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, QUEUE, THREAD_FACTORY);

    /**
     * Lets idle core threads end after KEEP_ALIVE_SECONDS, 120 s, so the pool can shrink to no
     * threads.
     */
    private VCodeThreadPool() {
        ((ThreadPoolExecutor) THREAD_POOL_EXECUTOR).allowCoreThreadTimeOut(true);
    }

    public static VCodeThreadPool getInstance() {
        return InstanceHolder.getInstance();
    }

    public void submit(Runnable task){
        THREAD_POOL_EXECUTOR.execute(task);
        // The size is read after queuing, so it includes this task; the task still runs, and the
        // count only records the backlog.
        int size = QUEUE.size();
        if(MAX_THREAD_COUNT <= size){
            QualityManager.getInstance().onDiscardCount(ModuleIdManager.getCurrentModuleId(), 1L);
        }
    }

    public static class InstanceHolder{
        private static final VCodeThreadPool INSTANCE = new VCodeThreadPool();

        public static VCodeThreadPool getInstance() {
            return INSTANCE;
        }
    }

}
