/*
 * Queues log lines for a file writer. log builds a LogRecord on the executor's thread and appends
 * it to pendingRecords. Because that list is static, every instance shares one queue.
 */
package app.log;

import android.os.Handler;

import java.io.File;
import java.util.LinkedList;
import java.util.concurrent.ThreadPoolExecutor;

public final class AsyncLogWriter {
    public String fileName;
    public long maxFileSize;
    public boolean enabled;
    public static Handler mainHandler;
    public File logFile;
    public ThreadPoolExecutor executor;
    /**
     * Shared by every writer; every access must hold its own lock.
     */
    public static final LinkedList pendingRecords = new LinkedList();

    /**
     * With enabled false nothing is queued; when true, executor must be set or this throws.
     */
    public final void log(final String level, final String tag, final String content, final Throwable throwable) {
        if (enabled) {
            // The queued job records the line (level, tag, text, thread) for the file flush.
            Runnable job = () -> {
                LogRecord record = new LogRecord();
                // Time is taken when the job runs on the pool, not when log is called.
                record.timestamp = System.currentTimeMillis();
                record.tag = level;
                record.message = tag;
                record.threadInfo = content;
                record.throwable = throwable;
                // LinkedList is not thread-safe, and pool threads may add at the same time.
                synchronized (pendingRecords) {
                    pendingRecords.add(record);
                }
            };
            executor.execute(job);
        }
    }
}
