/*
 * Runs DFP requests and SDK initialisation on a single background worker and waits up to two
 * seconds for each. Task ids are tracked in ReportTracker and timing reports are posted. The
 * constructor also sets up ReportTracker, but only while its handler is unset. getDfp wraps
 * getCachedOrFetch, which returns the id cached in SdkConfig while it is still valid, and
 * otherwise calls requestDfp and stores the result.
 */
package dfp;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import app.report.ReportTracker;
import app.report.SdkConfig;
import app.report.SdkException;
import app.report.SdkFlags;

import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.ModuleInfo;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import vivo.util.VLog;

public final class DfpManager implements DfpApi {

    public final Context context;
    public final SdkConfig cache;
    /**
     * Kept as a field so requestDfp can pull a timed-out task out of the queue before the worker
     * starts it.
     */
    public final LinkedBlockingQueue workQueue = new LinkedBlockingQueue();
    /**
     * Core size 0 with at most one thread means tasks run one at a time in submission order, and
     * an idle worker exits after 10 seconds. The queue is unbounded, so execute does not reject,
     * and it still starts a worker when none is alive.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 10L, TimeUnit.SECONDS, workQueue);

    public DfpManager(Context context) {
        // The application context is kept, and the cast to Application below relies on it.
        this.context = context.getApplicationContext();
        cache = new SdkConfig(this.context);
        Application application = (Application) this.context;
        ConcurrentLinkedQueue runningTasks = ReportTracker.runningTasks;
        // One-time setup of the report tracker
        synchronized (ReportTracker.class) {
            // Checking the handler under the class lock means the tracker config and its
            // HandlerThread are created at most once, even when several managers are built
            // concurrently.
            if (ReportTracker.handler == null) {
                ReportTracker.caller = application.getPackageName();
                TrackerConfig.initByComponent(application, false,
                        new ModuleInfo("MODULE_ID", String.valueOf(1020), "1.0.2.0", "com.vivo.dfpsdk", 1));
                HandlerThread thread = new HandlerThread("hdfp_cd");
                thread.start();
                ReportTracker.handler = new Handler(thread.getLooper());
                VLog.i("VDFP_SDK_DC", "init end with caller:" + ReportTracker.caller);
            }
        }
    }

    /**
     * Submits a GetDfpTask and blocks the caller for at most 2000 ms. Checked exceptions escape
     * unchanged through rethrowUnchecked.
     */
    public final String requestDfp(String str) {
        try {
            BaseTask getDfpTask = new GetDfpTask(this, str);
            FutureTask futureTask = new FutureTask<>(getDfpTask);
            String taskId = getDfpTask.taskId;
            // The id is removed on success or failure. On timeout it stays registered and is
            // attached to the exception as its detail.
            ReportTracker.addRunningTask(taskId);
            executor.execute(futureTask);
            LinkedBlockingQueue queue = this.workQueue;
            VLog.d("VDFP_SDK", "workQueue size: " + queue.size() + " after add " + taskId);
            try {
                String dfp = (String) futureTask.get(2000L, TimeUnit.MILLISECONDS);
                ReportTracker.removeRunningTask(taskId);
                return dfp;
            } catch (TimeoutException e) {
                // The remove succeeds only if the single worker has not yet taken the task. The
                // message then says "not execute"; otherwise the task is running or done and keeps
                // going.
                boolean removed = queue.remove(futureTask);
                if (removed) {
                    VLog.i("VDFP_SDK", "remove task " + taskId + " success");
                }
                SdkException sdkException = new SdkException(1002, removed ? "not execute" : "has execute", e);
                sdkException.detail = taskId;
                throw sdkException;
            } catch (Exception e) {
                ReportTracker.removeRunningTask(taskId);
                Throwable cause = e.getCause();
                if (cause instanceof SdkException) {
                    throw (SdkException) cause;
                }
                VLog.e("VDFP_SDK", "unknown error", e);
                throw new SdkException(1000, null, e);
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Posts a "GetDFP" report with the elapsed time in every case: code 0 on success, the
     * SdkException's own code, or 1000 for any other throwable, which is also wrapped.
     */
    public final String getDfp() throws SdkException {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        try {
            // getCachedOrFetch may throw SdkException without declaring it
            if (false) {
                throw (SdkException) null;
            }
            String dfp = getCachedOrFetch();
            ReportTracker.postErrorReport("GetDFP", 0, SystemClock.elapsedRealtime() - elapsedRealtime, null);
            return dfp;
        } catch (SdkException sdkException) {
            ReportTracker.postErrorReport("GetDFP", sdkException.code, SystemClock.elapsedRealtime() - elapsedRealtime, sdkException);
            throw sdkException;
        } catch (Throwable th) {
            ReportTracker.postErrorReport("GetDFP", 1000, SystemClock.elapsedRealtime() - elapsedRealtime, th);
            throw new SdkException(1000, null, th);
        }
    }

    /**
     * lastId holds the cached id, lastCount the time it was stored and lastTime its allowed age in
     * ms, and a lastTime of 0 disables the cache. For example, with lastTime 60000 an id stored at
     * time t is dropped at t+60001 and fetched again.
     */
    public final String getCachedOrFetch() {
        String str;
        SdkConfig config = this.cache;
        if (config.lastTime == 0 || (str = config.lastId) == null) {
            str = null;
        } else if (System.currentTimeMillis() - config.lastCount > config.lastTime) {
            config.lastId = null;
            str = null;
        }
        if (str != null) {
            return str;
        }
        // Passing null makes GetDfpTask use "hash_null". A null result is stored as well, and it
        // forces a fresh request on the next call.
        String tokenImpl = requestDfp(null);
        SdkConfig config2 = this.cache;
        config2.lastCount = System.currentTimeMillis();
        config2.lastId = tokenImpl;
        return tokenImpl;
    }

    /**
     * Returns true only if the backend reports success within 2000 ms. A timeout or any failure is
     * reported and yields false instead of throwing.
     */
    public final boolean initSdk() {
        boolean started;
        synchronized (PlatformWrapper.class) {
            started = PlatformWrapper.initStarted;
        }
        // When init was already started, no task is submitted and PlatformWrapper.hardwareBackend
        // is returned.
        if (started) {
            VLog.i("VDFP_SDK", "already call init before.");
            synchronized (PlatformWrapper.class) {
                if (!PlatformWrapper.initStarted) {
                    int logLevel = SdkFlags.DEFAULT_FLAG;
                    VLog.e("VDFP-PlatformWrapper", "must call init method first");
                }
                return PlatformWrapper.hardwareBackend;
            }
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        BaseTask initTask = new InitTask(this);
        FutureTask futureTask = new FutureTask<>(initTask);
        ReportTracker.addRunningTask(initTask.taskId);
        executor.execute(futureTask);
        boolean booleanValue = false;
        try {
            booleanValue = (Boolean) futureTask.get(2000L, TimeUnit.MILLISECONDS);
            ReportTracker.removeRunningTask(initTask.taskId);
            ReportTracker.postErrorReport("Init", 0, SystemClock.elapsedRealtime() - elapsedRealtime, null);
        } catch (TimeoutException e) {
            SdkException sdkException = new SdkException(1002, null, e);
            sdkException.detail = initTask.taskId;
            ReportTracker.postErrorReport("Init", 1002, SystemClock.elapsedRealtime() - elapsedRealtime, sdkException);
        } catch (Exception e) {
            ReportTracker.removeRunningTask(initTask.taskId);
            ReportTracker.postErrorReport("Init", 1000, SystemClock.elapsedRealtime() - elapsedRealtime, e);
        }
        return booleanValue;
    }

    // Throws a checked exception from a method that does not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
