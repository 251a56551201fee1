/*
 * Caps concurrent resolve tasks at 8 using two queues guarded by this object's lock. enqueue
 * starts a task at once while fewer than 8 are in runningQueue, and otherwise parks it in
 * pendingQueue. runNextQueued, given a finished task, frees its slot and starts waiting tasks in
 * arrival order. The thread pool itself is unbounded, so the limit comes only from these queues.
 * Static helpers reject hosts that are invalid or plain IPs, and test a host against a white list
 * that is parsed on first use.
 */
package httpdns.dispatch;

import app.loader.CameraState;

import ui.actionmode.JobHolder;
import init.InitConfig;

import dns.config.ConfigUpdater;
import dns.config.DnsConfig;

import app.io.DnsCache;

import dialog.ConfigHolder;

import app.log.DLog;

import sysprops.DnsUtils;

import app.export.AccessibilityDelegate;

import androidx.appcompat.app.BaseCollector;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 解析任务分发器。
 *
 * <p>通过线程池执行任务，同时运行的任务最多 8 个，超出时将任务排队等待空闲槽位。
 */
public final class Dispatcher implements TaskDispatcher {
    public static final AccessibilityDelegate sharedCache = new AccessibilityDelegate(new CameraState(7, 0));

    public final ThreadPoolExecutor executor;
    public final ConfigUpdater timeoutPolicy;
    public InitConfig clientConfig;
    public JobHolder callback;
    public BaseCollector config;
    public String accountId;
    public androidx.appcompat.widget.C_2 resolver;
    public ConfigHolder sessionHolder;
    public DnsCache logger;
    public Context appContext;
    public volatile int runningCount = 0;
    public final ArrayDeque<Runnable> pendingQueue = new ArrayDeque<>();
    public final ArrayDeque<Runnable> runningQueue = new ArrayDeque<>();

    public Dispatcher() {
        synchronized (Dispatcher.class) {
            // No core threads and a SynchronousQueue: each execute hands the task straight to an
            // idle thread or a new one, and idle threads end after 60 seconds.
            executor = new ThreadPoolExecutor(
                    0,
                    Integer.MAX_VALUE,
                    60L,
                    TimeUnit.SECONDS,
                    new SynchronousQueue<>(),
                    new HttpDnsThreadFactory());
        }

        timeoutPolicy = new ConfigUpdater(this);
    }

    public final synchronized void enqueue(DispatchTask callback) {
        // 如果已达并发上限，放入暂存队列等待
        if (runningQueue.size() < 8) {
            runningQueue.add(callback);
            executor.execute(callback);
        } else {
            pendingQueue.add(callback);
        }
    }

    /**
     * Example: with 8 running and 3 pending, one finish leaves 7, so the loop starts exactly one
     * pending task and stops at 8 again.
     */
    public final synchronized void runNextQueued(DispatchTask finished) {
        // 任务完成，从运行队列中移除
        runningQueue.remove(finished);
        // 从暂存队列中取出下一个任务执行
        if (runningQueue.size() >= 8) return;
        if (pendingQueue.isEmpty()) return;

        for (Iterator<Runnable> it = pendingQueue.iterator(); it.hasNext(); ) {
            // enqueue adds DispatchTask instances to pendingQueue, which this cast relies on.
            DispatchTask next = (DispatchTask) it.next();
            it.remove();
            runningQueue.add(next);
            executor.execute(next);

            if (runningQueue.size() >= 8) return;
        }
    }

    public static boolean isInvalidHost(String host) {
        if (!DnsUtils.isValidHost(host)) {
            if (DLog.logEnabled)
                DLog.error("Dispatcher", "host is invalid! host:" + host);
            return true;
        }

        if (DnsUtils.isIp(host)) {
            if (DLog.logEnabled)
                DLog.error("Dispatcher", "host is ip:" + host);
            return true;
        }

        return false;
    }

    /**
     * Parses config.whiteList, a JSON array of strings, on first use and caches it in
     * config.ipList. A parse error caches an empty list, so the host then never matches.
     */
    public static boolean isInWhiteList(String host, DnsConfig config) {
        if (config.ipList == null) {
            ArrayList<String> whiteList = new ArrayList<String>();
            if (!TextUtils.isEmpty(config.whiteList)) {
                try {
                    JSONArray array = new JSONArray(config.whiteList);
                    for (int i = 0; i < array.length(); i++) {
                        String key = array.optString(i);
                        whiteList.add(key);
                    }
                } catch (JSONException e) {
                    if (DLog.logEnabled)
                        DLog.warn("Config", "getWhiteList Exception: " + e);
                }
            }

            config.ipList = whiteList;
        }

        ArrayList<String> whiteList = config.ipList;
        if (whiteList.isEmpty())
            return false;

        for (String entry : whiteList) {
            if (TextUtils.isEmpty(entry))
                continue;

            // A leading * gets a dot in front to form a regex: "*.foo.com" becomes ".*.foo.com",
            // which matches "a.foo.com" through host.matches. An entry that is not a valid regex
            // throws PatternSyntaxException.
            if (entry.startsWith("*")) {
                entry = "." + entry;
            }
            if (entry.trim().equals(host)) {
                return true;
            } else if (host.matches(entry)) {
                return true;
            }
        }
        return false;
    }

    public static AccessibilityDelegate getSharedCache() {
        return sharedCache;
    }
}
