/*
 * Names and configures pool threads according to mPolicy. 0 gives numbered HeavyWorkerTask threads
 * and is the policy ThreadPools uses. 1 gives numbered non-daemon Network Dispatcher threads. Any
 * other policy, including 2 from the DnsCache constructor, gives daemon threads all named
 * v-db-work.
 */
package threadpool;

import app.io.DnsCache;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class WorkerThreadFactory implements ThreadFactory {
    public final Object mCount;
    public final int mPolicy;

    public WorkerThreadFactory(int policy) {
        this.mPolicy = policy;
        if (policy != 1) {
            this.mCount = new AtomicInteger(1);
        } else {
            this.mCount = new AtomicInteger(1);
        }
    }

    public WorkerThreadFactory(DnsCache dnsCache) {
        this.mPolicy = 2;
        this.mCount = dnsCache;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        int policy = this.mPolicy;
        Object count = this.mCount;
        switch (policy) {
            case 0:
                // getAndIncrement numbers threads from 1 without races between callers; daemon
                // status is inherited from the creating thread.
                return new Thread(runnable, "HeavyWorkerTask #" + ((AtomicInteger) count).getAndIncrement());
            case 1:
                Thread thread = new Thread(runnable, "Network Dispatcher#" + ((AtomicInteger) count).getAndIncrement());
                thread.setDaemon(false);
                return thread;
            default:
                Thread thread2 = new Thread(runnable, "v-db-work");
                thread2.setDaemon(true);
                return thread2;
        }
    }
}
