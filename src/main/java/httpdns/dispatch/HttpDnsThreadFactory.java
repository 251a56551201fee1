/*
 * Names each new thread "HttpDns Dispatcher" and makes it non-daemon.
 */
package httpdns.dispatch;

import java.util.concurrent.ThreadFactory;

/**
 * HttpDns 专用线程工厂，用于线程池创建 daemon/non-daemon 线程。
 */
public final class HttpDnsThreadFactory implements ThreadFactory {
    public final String threadName;
    public final boolean daemon;

    public HttpDnsThreadFactory() {
        this.threadName = "HttpDns Dispatcher";
        this.daemon = false;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // DispatchTask.run renames the thread while a task runs and restores this name afterwards.
        Thread result = new Thread(runnable, this.threadName);
        result.setDaemon(this.daemon);
        return result;
    }
}
