/*
 * Runs network tasks on one process-wide thread pool that getExecutor builds on first use and then
 * reuses for every later execute call.
 */
package com.vivo.vcodeimpl.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 分发网络请求
 */
public class NetDispatcher {
	/**
	 * 网络请求线程池
	 */
	private static ExecutorService executor;

	/**
	 * 获取网络请求线程池
	 * @return ExecutorService
	 */
	private synchronized static ExecutorService getExecutor() {
		// Because the method is synchronized, the null check and the creation happen together, so
		// callers arriving at the same time during first use share one pool.
		if (executor == null) {
			// With zero core threads and a SynchronousQueue, a new thread starts whenever no
			// thread is idle, and idle threads exit after 60 seconds.
			executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
					new SynchronousQueue<Runnable>(), new ThreadFactory() {
				private final AtomicInteger counter = new AtomicInteger(1);

				@Override
				public Thread newThread(Runnable runnable) {
					Thread result = new Thread(runnable, "Network Dispatcher#" + counter.getAndIncrement());
					result.setDaemon(false);
					return result;
				}
			});
		}
		return executor;
	}

	/**
	 * 执行网络请求
	 * @param runnable 执行的任务
	 */
	public static void execute(Runnable runnable) {
		getExecutor().execute(runnable);
	}
}
