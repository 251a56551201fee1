/*
 * Creates QueryManager's worker threads and numbers each one in its name with a running counter.
 */
package com.vivo.modelsdk.common.upgraderequest.model;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class QueryThreadFactory implements ThreadFactory {
    final QueryManager manager;
    private AtomicInteger threadIndex;

    public QueryThreadFactory(QueryManager manager) {
        this.manager = manager;
        this.threadIndex = new AtomicInteger();
    }

    @Override
    public final Thread newThread(Runnable r) {
        // The counter starts at 0 and incrementAndGet returns the new value, so the first thread
        // is named "ai-model-query-thread1".
        int threadId = threadIndex.incrementAndGet();
        Thread thread = new Thread(r);
        thread.setName("ai-model-query-thread" + threadId);
        return thread;
    }
}
