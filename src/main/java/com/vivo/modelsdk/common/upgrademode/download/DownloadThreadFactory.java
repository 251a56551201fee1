/*
 * Gives each download pool thread a numbered name so it can be told apart in logs.
 */
package com.vivo.modelsdk.common.upgrademode.download;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class DownloadThreadFactory implements ThreadFactory {

  final DownloadManager manager;

  private AtomicInteger threadCounter;

  public DownloadThreadFactory(DownloadManager manager) {
    this.manager = manager;
    threadCounter = new AtomicInteger();
  }

  @Override
  public final Thread newThread(Runnable runnable) {
    // incrementAndGet makes the first thread "...thread1" and keeps numbers unique when threads
    // are created concurrently.
    int id = threadCounter.incrementAndGet();
    Thread th = new Thread(runnable);
    th.setName("ai-model-download-thread" + id);
    return th;
  }
}
