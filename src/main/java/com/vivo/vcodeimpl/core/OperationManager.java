/*
 * Buffers single and trace events in memory and writes them to storage in batches. Each
 * onSingleEvent or onTraceEvent call updates quality counters when operation_type is 1, strips
 * that key, builds a database record and appends it to a static list under that list's lock. When
 * a list reaches batchSize, flushAll submits a flush of that list to VCodeThreadPool. Otherwise a
 * single delayed task on a private HandlerThread is reset, so both lists flush after
 * flushIntervalSeconds with no new event. Each flush swaps its list out under the lock, then saves
 * the copy, or reports every record as failed and drops it when storage space is short.
 */
package com.vivo.vcodeimpl.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.vcode.bean.DataEvent;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodeimpl.db.b.SingleDbEntity;
import com.vivo.vcodeimpl.db.trace.TraceDbEntity;
import com.vivo.vcodeimpl.desen.DesenManager;
import quality.QualityManager;
import com.vivo.vcodeimpl.report.SingleEventBuilder;
import com.vivo.vcodeimpl.report.SingleEventReporter;
import com.vivo.vcodeimpl.trace.TraceStorageManager;
import com.vivo.vcodeimpl.util.CollectionUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OperationManager {


    private static final String TAG = RuleUtil.genTag(OperationManager.class);
    /**
     * Shared by every caller thread; reads and writes go through synchronized (singleEvents), and
     * a flush empties it in one swap, so records added during a save land in the next batch.
     */
    private static final List<SingleDbEntity> singleEvents = new ArrayList<>();
    /**
     * Same locking and swap rule as singleEvents, for trace records.
     */
    private static final List<TraceDbEntity> traceEvents = new ArrayList<>();
    /**
     * Batch threshold and delay in seconds are both static and replaced together by
     * setBatchConfig; with the defaults a list flushes at 100 records or 60 s after the last
     * event.
     */
    private static int batchSize = 100;
    private static int flushIntervalSeconds = 60;
    /**
     * Thread and handler that only run DelayedFlushRunnable; both are replaced by restartHandler
     * when the thread is found dead.
     */
    private HandlerThread handlerThread;
    private Handler handler;

    private void flushTraces() {
        List<TraceDbEntity> entities;
        synchronized (traceEvents) {
            if (traceEvents.size() == 0) {
                return;
            }
            // Copying and clearing inside the lock keeps the slow save outside it, so producers
            // are not blocked while storage is written.
            entities = new ArrayList<>(traceEvents);
            traceEvents.clear();
        }
        if (CollectionUtil.isEmpty(entities)) {
            LogUtil.i(TAG, "trace entities is empty ");
            return;
        }
        // The records are already removed from traceEvents here, so on low space they are not
        // retried: each rid gets an event report with code 3 and its module gets onModuleFailed(1,
        // ...).
        if (!ModuleConfigManager.getInstance().hasEnoughSpace()) {
            LogUtil.e(TAG, "sdcard no enough space");
            if(!CollectionUtil.isEmpty(entities)){
                Iterator<TraceDbEntity> it = entities.iterator();
                while (it.hasNext()) {
                    TraceDbEntity entity = it.next();
                    PCConnUtil.eventReport(entity.getRid(), 3, "no left space");
                    QualityManager.getInstance().onModuleFailed(1, entity.getModuleId());
                }
            }
            return;
        }
        LogUtil.i(TAG, "bulkStorageTrace count is " + entities.size());
        TraceStorageManager.getInstance().saveTraces(entities);
    }

    private void flushSingleEvents() {
        List<SingleDbEntity> entities;
        synchronized (singleEvents) {
            if (singleEvents.size() == 0) {
                return;
            }
            entities = new ArrayList<>(singleEvents);
            singleEvents.clear();
        }
        if (CollectionUtil.isEmpty(entities)) {
            LogUtil.i(TAG, "singleEvents is empty ");
            return;
        }
        // Same low-space handling as flushTraces: the batch is lost after one failure report per
        // record.
        if (!ModuleConfigManager.getInstance().hasEnoughSpace()) {
            LogUtil.e(TAG, "sdcard no enough space");
            if(!CollectionUtil.isEmpty(entities)){
                Iterator<SingleDbEntity> it = entities.iterator();
                while (it.hasNext()) {
                    SingleDbEntity entity = it.next();
                    PCConnUtil.eventReport(entity.getRid(), 3, "no left space");
                    QualityManager.getInstance().onModuleFailed(1, entity.getModuleId());
                }
            }
            return;
        }
        LogUtil.i(TAG, "bulkStorageSingle  count is " + entities.size());
        SingleEventReporter.getInstance().saveEvents(entities);
    }
    /**
     * Returns true when the handler thread is null or no longer alive, which tells
     * scheduleDelayedFlush to rebuild it before posting; false means the current handler can be
     * used.
     */
    public boolean quitThreadIfDead() {
        if(handlerThread == null){
            LogUtil.i(TAG, "The The HandlerThread is null");
            return true;
        }else if(!handlerThread.isAlive()){
            handlerThread.quitSafely();
            LogUtil.i(TAG, "The HandlerThread alive is" + handlerThread.isAlive()+" thread name is "+handlerThread.getName());
            return true;
        }
        return false;
    }
    /**
     * Runs once, from InstanceHolder, and starts the handler thread at once so getLooper has a
     * running thread to wait on.
     */
    private OperationManager() {
        handlerThread = new HandlerThread("OperationManager");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static OperationManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * type selects the lists: 1 flushes only single events, 2 only traces, and any other value
     * such as 3 flushes both, because each branch is skipped only for the other list's code. The
     * flush runs on a pool thread, while the idle notices below run on the caller's thread right
     * away, before the flush finishes.
     */
    private void flushAll(int type) {
        VCodeThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                if (type != 2) {
                    flushSingleEvents();
                }
                if (type != 1) {
                    flushTraces();
                }
            }
        });
        // Outside the main process, every known module id is reported idle to DeviceStateMonitor
        // on each flush request.
        if(!SystemUtil.isAIEMainProcess(TrackerConfigImpl.getInstance().getContext())){
            List<String> moduleList = ModuleIdManager.getModuleIds();
            if(!CollectionUtil.isEmpty(moduleList)){
                for(String module : moduleList){
                    DeviceStateMonitor.getInstance().notifyModuleIdle(module);
                }
            }
        }

    }

    /**
     * Compares calendar dates in the default time zone, not a 24-hour span, so a start time of
     * 23:59 yesterday gives false even a minute later. Non-positive times and formatting errors
     * also give false.
     */
    private boolean isSameDay(long startTime) {
        if (startTime <= 0) {
            return false;
        }
        try {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Date todayDate = new Date(System.currentTimeMillis());
            Date startDate = new Date(startTime);
            return format.format(todayDate).equals(format.format(startDate));
        } catch (Exception e) {
            LogUtil.e(TAG, "today is error ", e);
            return false;
        }
    }

    /**
     * Removes the key in place from the event's own map so it is not stored with the record; a
     * null or empty map is left alone.
     */
    private void removeOperationType(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return;
        }
        params.remove("operation_type");
    }

    /**
     * Starts a fresh thread and drops any task still queued on the old handler before rebinding,
     * so a stale DelayedFlushRunnable cannot run after the replacement.
     */
    private void restartHandler() {
        Looper looper = handler.getLooper();
        Thread thread = looper.getThread();
        LogUtil.d(TAG, "The handler looper is " + looper + "thread name is " + thread+" isAlive is "+thread.isAlive());
        {
            handlerThread = new HandlerThread("OperationManager");
            handlerThread.start();
            handler.removeCallbacksAndMessages(null);
            handler = new Handler(handlerThread.getLooper());
        }
    }

    /**
     * Debounces flushes: every call cancels the pending task and posts a new one. With the default
     * 60 s interval, a steady stream of events below batchSize keeps pushing the flush back until
     * 60 s pass with no new event.
     */
    private void scheduleDelayedFlush() {
        if(quitThreadIfDead()){
            restartHandler();
        }

        handler.removeCallbacksAndMessages(null);
        //延时任务的执行
        DelayedFlushRunnable runnable = new DelayedFlushRunnable();
        // With flushIntervalSeconds at 60, this posts the task 60000 ms ahead.
        handler.postDelayed(runnable, (long) (flushIntervalSeconds * 1000L));
    }

    /**
     * interval is in seconds and size is a record count; both are static, so the change affects
     * all callers and applies from the next event on.
     */
    public void setBatchConfig(int interval, int size) {
        batchSize = size;
        flushIntervalSeconds = interval;
    }


    /**
     * Data events are not buffered; they only bump the quality counter for their module, and
     * events with no module id are ignored.
     */
    public void onDataEvent(DataEvent event) {
        if (TextUtils.isEmpty(event.getModuleId())) {
            return;
        }
        QualityManager.getInstance().onFsCumEvent(event.getModuleId());
    }

    public void onSingleEvent(SingleEvent event) {
        String moduleId = event.getModuleId();
        if (TextUtils.isEmpty(moduleId)) {
            return;
        }
        // Only reached with a non-empty module id, so in effect this rejects events that lack an
        // event id, reporting their rid with code 3.
        if (TextUtils.isEmpty(event.getEventId()) || TextUtils.isEmpty(event.getModuleId())) {
            LogUtil.e(TAG, "db entity invalid!!!");
            PCConnUtil.eventReport(event.getRid(), 3, "db entity invalid!!!");
            return;
        }
        // Quality counters are updated before removeOperationType because that call deletes the
        // key isTypeOne reads.
        if (isTypeOne(event.getParams())) {
            QualityManager.getInstance().onFsCumEvent(moduleId);
            if (isSameDay(event.getStartTime())) {
                QualityManager.getInstance().onFsTdEvent(moduleId);
            }
        }
        removeOperationType(event.getParams());

        // Desensitizing happens before buildRecord, so the stored record is built from the
        // processed event.
        DesenManager.getInstance().deSensitization(event);
        SingleDbEntity singleDbEntity = SingleEventBuilder.buildRecord(event);
        synchronized (singleEvents) {
            singleEvents.add(singleDbEntity);
        }
        if (TestUtil.isLogSensitiveTestMode()) {
            LogUtil.d(TAG, "addSingle :" + event + " --- " + singleEvents.size());
        }
        // Reaching the threshold flushes only the single list (type 1); below it, the delayed
        // timer is reset instead.
        if (singleEvents.size() >= batchSize) {
            flushAll(1);
        } else {
            scheduleDelayedFlush();
        }

    }


    /**
     * Follows the onSingleEvent path but has no event-id check and no desensitizing; the record
     * comes from TraceStorageManager, and a full batch flushes with type 2.
     */
    public void onTraceEvent(TraceEvent event) {
        String moduleId = event.getModuleId();
        if (TextUtils.isEmpty(moduleId)) {
            return;
        }
        if (isTypeOne(event.getParams())) {
            QualityManager.getInstance().onFsCumEvent(moduleId);
            if (isSameDay(event.getStartTime())) {
                QualityManager.getInstance().onFsTdEvent(moduleId);
            }
        }
        removeOperationType(event.getParams());

        TraceDbEntity dbEntity = TraceStorageManager.getInstance().buildRecord(event);
        if (TestUtil.isLogSensitiveTestMode()) {
            LogUtil.d(TAG, "addTrace :" + event + " --- " + traceEvents.size());
        }
        synchronized (traceEvents) {
            traceEvents.add(dbEntity);
        }
        if (traceEvents.size() >= batchSize) {
            flushAll(2);
        } else {
            scheduleDelayedFlush();
        }
    }

    /**
     * True only when operation_type is present and parses to 1 or 2; a null or empty map, a
     * missing key or any other value gives false.
     */
    public boolean isTypeOneOrTwo(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return false;
        }
        String operation = params.get("operation_type");
        if (TextUtils.isEmpty(operation)) {
            return false;
        }
        if (StringUtil.parse2Int(operation, -1) == 2 || StringUtil.parse2Int(operation, -1) == 1) {
            return true;
        }
        return false;
    }

    /**
     * Like isTypeOneOrTwo but accepts only 1: "1" gives true and "2" gives false.
     */
    public boolean isTypeOne(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return false;
        }
        String operation = params.get("operation_type");
        if (TextUtils.isEmpty(operation)) {
            return false;
        }
        if (StringUtil.parse2Int(operation, -1) == 1) {
            return true;
        }
        return false;
    }


    /**
     * Static entry points that run the private flush steps of a given instance directly, bypassing
     * the batch-size and timer checks.
     */
    public static void runSingleFlush(OperationManager operationManager) {
        operationManager.flushSingleEvents();
    }

    public static void flushWithType(OperationManager operationManager, int type) {
        operationManager.flushAll(type);
    }

    public static void runTraceFlush(OperationManager operationManager) {
        operationManager.flushTraces();
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * The holder class loads on the first getInstance call, so the manager and its thread are
     * created lazily and only once.
     */
    public static class InstanceHolder {
        private static final OperationManager INSTANCE = new OperationManager();

        public static OperationManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Posted on the handler thread by scheduleDelayedFlush; it only submits a type-3 flush, so the
     * saving itself runs on VCodeThreadPool.
     */
    public class DelayedFlushRunnable implements Runnable {

        private DelayedFlushRunnable() {}

        @Override
        public void run() {
            LogUtil.d(TAG, "DelayRunnable batch running");
            // 3: flush both single and trace events
            flushWithType(OperationManager.this, 3);
        }
    }

}
