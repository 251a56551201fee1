/*
 * Uploads file-backed data events, either at once or later from a per-module database of
 * EventRecord rows whose files live under DbModuleStore's base directory. uploadImmediately sends
 * the bytes straight away; on any failure or unmet precondition it passes the event to
 * saveDelayEvent, which copies the data into the store and inserts a record. reportFileDataFromDB
 * later reads a module's records and filters them by event config and network. uploadFileList then
 * sends them one at a time through sendUpload, which blocks on lock until that record's
 * DelayUploadCallback notifies or 16 seconds pass. moduleBusy marks a module whose database pass
 * is in progress, so a second call returns early.
 */
package com.vivo.vcodeimpl.upload;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.vcode.bean.DataEvent;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.io.FileUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.TrackerImpl;
import com.vivo.vcodeimpl.config.ConfigUtil;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodeimpl.core.DeviceStateMonitor;
import com.vivo.vcodeimpl.db.a.EventRecord;
import com.vivo.vcodeimpl.db.a.FileDbManager;
import com.vivo.vcodeimpl.event.quality.QualityReporter;
import com.vivo.vcodeimpl.util.DbModuleStore;
import com.vivo.vcodeimpl.util.MapUtil;
import com.vivo.vcodeimpl.network.ListenerRegistry;
import com.vivo.vcodeimpl.network.NetworkChangeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * 定时文件缓存单次上报成功 -》 上报然后记录执行单次上报流程
 * 定时文件缓存单次上报失败 -》 缓存本地，置需要重试标记
 * 立即文件上报成功    -》 记录事件
 * 立即文件上报失败    -》 写入本地缓存
 */
public final class EventUploadManager implements NetworkChangeListener {
    private static final String logTag = RuleUtil.genTag(EventUploadManager.class);

    /**
     * TRUE while reportFileDataFromDB works on that module. Every return after it is set, and the
     * end of uploadFileList, puts it back to FALSE through setModuleIdle. A missing key reads as
     * FALSE.
     */
    private final static Map<String, Boolean> moduleBusy = new ConcurrentHashMap<String, Boolean>();

    /**
     * Per-module mark read by reportFileDataFromDB: TRUE makes the next non-flush call reset it to
     * FALSE and return without uploading. onNetworkChanged clears the map, and writes that first
     * check for an entry hold a lock on the map itself.
     */
    private final static Map<String, Boolean> networkFailedModules = new ConcurrentHashMap<String, Boolean>();

    /**
     * Read once when the singleton is created, so TrackerConfigImpl must already hold a context by
     * then; it is used for the network checks.
     */
    private final Context context = TrackerConfigImpl.getInstance().getContext();

    private static EventUploadManager instance;

    /**
     * sendUpload waits on lock and DelayUploadCallback notifies it. currentCallback names the
     * callback of the upload being waited for, so a late reply from an earlier, timed-out upload
     * does not end the wait for a later one.
     */
    private final Object lock = new Object();
    private volatile DelayUploadCallback currentCallback;

    private EventUploadManager() {
        // Registers for network changes so onNetworkChanged can clear networkFailedModules.
        ListenerRegistry.registerListener(this);
    }

    public static EventUploadManager getInstance() {
        if (instance == null ) {
            synchronized (EventUploadManager.class) {
                if (instance == null ) {
                    instance = new EventUploadManager();
                }
            }
        }

        return instance;
    }

    private void setModuleIdle(String moduleId) {
        moduleBusy.put(moduleId, Boolean.FALSE);
    }

    /**
     * Builds a record for storage. retry is the starting retry count, and relative is the path
     * under the store's base directory.
     */
    private EventRecord buildRecord(DataEvent event, String uri, int retry, String relative) {
        EventRecord record = null;
        // An empty rid gets a fresh EventRecord; otherwise the event's rid is kept, so later
        // reports carry the same rid.
        if (TextUtils.isEmpty(event.getRid())) {
            record = new EventRecord();
        } else {
            record = new EventRecord(event.getRid());
        }

        record.setModuleId(event.getModuleId());
        record.setRelativePath(relative);
        record.setEventId(event.getEventId());
        record.setEventTime(event.getStartTime());
        record.setUploadUri(uri);
        record.setRetryCount(retry);

        Map<String, String> params = event.getParams();
        record.setParams(params);

        ModuleConfig.EventConfig eventConfig = ModuleConfigManager.getInstance().getEventConfig(event.getModuleId(), event.getEventId());
        // ref is a reporting window in hours, read from the _vcode_regular_report param; a
        // non-numeric value leaves it at 0.
        int ref = 0;
        if (params != null && params.containsKey("_vcode_regular_report")) {
            String refStr = params.get("_vcode_regular_report");

            try {
                ref = Integer.parseInt(refStr);
            } catch (final NumberFormatException e) {
                LogUtil.e(logTag, "parse delay time error!");
            }
        }

        //config优先
        if (eventConfig != null && eventConfig.getRegularReportHours() > 0) {
            ref = eventConfig.getRegularReportHours();
        }

        // Clamp to 0..12 hours. This also keeps ref*3,600,000 within int range, since 12 hours is
        // 43,200,000 ms.
        if (ref < 0) {
            ref = 0;
        } else if (ref > 12){
            ref = 12;
        }

        int delay = 0;
        if (ref > 0) {
            // Random offset in [0, ref hours) ms; for example, ref 2 gives 0 to 7,199,999 ms. With
            // ref 0, nextInt is not called, because a zero bound would throw.
            delay = new Random().nextInt(ref * 60 * 60 * 1000);
        }
        LogUtil.d(logTag, "set " + event.getEventId() + " delay " + delay);
        record.setDelayTime(delay);

        return record;
    }

    /**
     * 逐条上报文件数据，返回当前使用的上传回调
     */
    private DelayUploadCallback sendUpload(String moduleId, EventRecord record, DelayUploadCallback callback, int retryLimit) {
        // The checks run in this order, and each early return hands back the callback passed in. A
        // record that already has an upload uri only has its file deleted. A missing or unreadable
        // file is reported and its record deleted. A retry count above retryLimit removes both
        // file and record: with retryLimit 3, a count of 3 still uploads and 4 is dropped. Null
        // file data is skipped, and the record is kept.
        String filePath = record.getRelativePath();
        String path = DbModuleStore.getBaseDir() + "/" + filePath;

        LogUtil.d(logTag, "upload filePath = " + path);

        File file = new File(path);
        if (!TextUtils.isEmpty(record.getUploadUri())) {
            LogUtil.d(logTag, "has upload before, delete file! " + path);
            FileUtil.deleteFile(file);
            return callback;
        }


        if (!file.exists()) {
            LogUtil.d(logTag, "file no exists, filePath = " + path);
            QualityReporter.getInstance().reportState(moduleId, 51);
            QualityReporter.getInstance().reportEventCode(moduleId, 5, record.getEventId());
            FileDbManager.getInstance().delete(record);

            return callback;
        }

        if (!file.canRead()) {
            LogUtil.d(logTag, "file can no read filePath = " + path);
            QualityReporter.getInstance().reportState(moduleId, 52);
            QualityReporter.getInstance().reportEventCode(moduleId, 5, record.getEventId());
            FileDbManager.getInstance().delete(record);

            return callback;
        }

        if (record.getRetryCount() > retryLimit) {
            LogUtil.i(logTag, "file upload too many retries = " + record.getRetryCount());
            QualityReporter.getInstance().reportEventCode(moduleId, 6, record.getEventId());

            //超过重试次数，将文件删除
            FileUtil.deleteFile(file);

            //删除db中的数据
            FileDbManager.getInstance().delete(record);
            return callback;
        }

        final byte[] data = FileUtil.readFileData(file);
        if (data == null) {
            LogUtil.i(logTag, "readFileData null, skip!");
            return callback;
        }

        // Each upload gets its own callback bound to the current record.
        callback = new DelayUploadCallback(record);
        // Set before the upload starts, so this record's callback is the one allowed to notify
        // lock.
        currentCallback = callback;

        FileUploader.upload(moduleId, record.getEventId(), data, DbModuleStore.getUploadName(record.getRelativePath()), callback);

        //等待上传回调通知，最多16秒
        try {
            synchronized (lock) {
                // Blocks the calling thread, so records are sent one by one. The wait ends on
                // notifyAll from this record's callback or after 16,000 ms, and the callback
                // decides what happens to the record.
                lock.wait(16000L);
            }
        } catch (final Exception e) {
            LogUtil.w(logTag, "wait error " + e.getMessage());
        }
        return callback;
    }

    /**
     * 构建上报事件
     */
    private void reportSingleEvent(EventRecord record) {
        if(TestUtil.isLogSensitiveTestMode()) {
            LogUtil.d(logTag, "report single id = " + record.getId() + ", uri = " + record.getUploadUri());
        }

        // The keys below go into the params map returned by the record, or into a new map when it
        // has none. __vcode_fid carries the record id and uriId the upload uri.
        Map<String, String> params = record.getParams();
        if (params == null) {
            params = new HashMap<String, String>();
        }

        params.put("__vcode_fid", String.valueOf(record.getId()));
        params.put("uriId", record.getUploadUri());

        SingleEvent event = new SingleEvent(record.getModuleId(), record.getEventId(), record.getEventTime(), 0, params);
        event.setRid(record.getRid());
        // Hands the rebuilt event to the tracker as an ordinary single event, with the record's
        // rid.
        TrackerImpl.getInstance().onSingleEvent(event);
    }

    /**
     * 单文件处理
     */
    private void completeRecord(String moduleId, EventRecord record) {
        // The file is removed first, then the success is counted and reported, and only then is
        // the database row deleted.
        deleteRecordFile(record);

        QualityReporter.getInstance().reportEvents(moduleId, 1, new String[]{record.getEventId()});
        reportSingleEvent(record);

        FileDbManager.getInstance().delete(record);

    }

    private void deleteRecordFile(EventRecord record) {
        String filePath = record.getRelativePath();
        String path = DbModuleStore.getBaseDir() + "/" + filePath;

        LogUtil.d(logTag, "deleteFile filePath = " + path);
        File file = new File(path);
        FileUtil.deleteFile(file);
    }

    /**
     * Success path of an immediate upload. The record is built only to carry the uri and params
     * into reportSingleEvent; it is not inserted into the database.
     */
    private void saveAndReportEvent(String moduleId, DataEvent event, String uri) {
        String filename = DbModuleStore.buildFilePath(event.getModuleId(), event.getFileName());
        EventRecord record = buildRecord(event, uri, 0, filename);
        reportSingleEvent(record);

        QualityReporter reporter = QualityReporter.getInstance();
        reporter.reportEvents(moduleId, 1, new String[]{ event.getEventId() });

        setModuleIdle(moduleId);
    }

    /**
     * 立即上报文件数据，如果上报失败，写入db中，开启重试
     */
    public void uploadImmediately(final DataEvent event) {
        // An unmet precondition (no event config, network mismatch, uploads not allowed) stores
        // the event with retry count 0. A failed upload, or one returning an invalid uri, stores
        // it with retry count 1. Both paths leave the event for the database pass.
        final String moduleId = event.getModuleId();

        ModuleConfig.EventConfig eventConfig = ModuleConfigManager.getInstance().getEventConfig(event.getModuleId(), event.getEventId());
        if (eventConfig == null) {
            LogUtil.e(logTag, "data event config null. immediate -> delay");
            PCConnUtil.eventReport(event.getRid(), 1, "module config null");
            getInstance().saveDelayEvent(event, false);

            return;
        }
        LogUtil.d(logTag, "onFileImmediateEvent moduleId:" + moduleId + "eventID : " + event.getEventId() + " eventType: " + eventConfig.getEventType());

        if (!ConfigUtil.isNetworkMatch(context, moduleId, event.getEventId())) {
            LogUtil.e(logTag, "data event immediate network not ok. immediate -> delay");
            PCConnUtil.eventReport(event.getRid(), 1, "net not match");
            QualityReporter.getInstance().reportCount(moduleId, 2);
            getInstance().saveDelayEvent(event, false);

            return;
        }

        if (DeviceStateMonitor.getInstance().isUploadAllowed()) {
            UploadCallback cb = new UploadCallback() {

                @Override
                public void onUploadFail(int errorCode) {
                    setModuleIdle(moduleId);
                    LogUtil.e(logTag, "imme file upload fail. immediate -> delay");
                    getInstance().saveDelayEvent(event, true);

                    PCConnUtil.eventReport(event.getRid(), 1, "upload fail");
                    QualityReporter.getInstance().reportCount(moduleId, 1);
                }

                @Override
                public void onUploadSuccess(String uri) {
                    LogUtil.i(logTag, "imme file upload success ");

                    // A success reply whose uri fails isLegalFileUri is treated as a failure and
                    // stored for retry.
                    if (!RuleUtil.isLegalFileUri(uri)) {
                        LogUtil.e(logTag, "onUpload response uri invalid " + uri);
                        getInstance().saveDelayEvent(event, true);
                        setModuleIdle(moduleId);

                        return;
                    }

                    PCConnUtil.eventReport(event.getRid(), 2, null);
                    saveAndReportEvent(moduleId, event, uri);
                }
            };

            FileUploader.upload(moduleId, event.getEventId(), event.getData(), event.getFileName(), cb);
        } else {
            LogUtil.i(logTag, "trace imm break by power saving");
            PCConnUtil.eventReport(event.getRid(), 1, "screen off");
            getInstance().saveDelayEvent(event, false);
        }
    }

    /**
     * Every outcome ends with notifyAll in a finally block, if sendUpload still waits on this
     * callback, so that wait returns even if the db update throws.
     */
    public class DelayUploadCallback implements UploadCallback {
        /**
         * The record this callback updates; sendUpload creates one callback per upload.
         */
        private EventRecord record;

        private DelayUploadCallback(EventRecord record) {
            this.record = record;
        }

        @Override
        public void onUploadFail(int errorCode) {
            LogUtil.i(logTag, "delay file upload fail error code = " + errorCode);

            try {
                // Counts the failure and persists it, so sendUpload drops the record once the
                // count passes the module's max retry count.
                record.setRetryCount(record.getRetryCount() + 1);
                PCConnUtil.eventReport(record.getRid(), 1, "upload fail");

                FileDbManager.getInstance().update(record);
                QualityReporter.getInstance().reportCount(record.getModuleId(), 1);
            } finally {
                try {
                    synchronized (lock){
                        // Only the callback that sendUpload is currently waiting on may wake it.
                        if (currentCallback == this) {
                            lock.notifyAll();
                        }
                    }
                } catch (final Exception e) {
                    LogUtil.w(logTag, "notify error " + e.getMessage());
                }
            }
        }

        @Override
        public void onUploadSuccess(String uri) {
            LogUtil.i(logTag, "delay file upload success ");

            try {
                if (RuleUtil.isLegalFileUri(uri)) {
                    // The uri is stored on the record before completeRecord, so reportSingleEvent
                    // can send it as uriId.
                    record.setUploadUri(uri);
                    PCConnUtil.eventReport(record.getRid(), 2, null);
                    completeRecord(record.getModuleId(), record);
                } else {
                    LogUtil.e(logTag, "onUpload response uri invalid " + uri);
                    // An illegal uri counts as a failed attempt, the same as onUploadFail.
                    record.setRetryCount(record.getRetryCount() + 1);
                    FileDbManager.getInstance().update(record);
                    QualityReporter.getInstance().reportCount(record.getModuleId(), 1);
                }
            } finally {
                try {
                    synchronized (lock){
                        if (currentCallback == this) {
                            lock.notifyAll();
                        }
                    }
                } catch (final Exception e) {
                    LogUtil.w(logTag, "notify error " + e.getMessage());
                }
            }
        }
    }

    /**
     * 按模块上报文件数据
     */
    private void uploadFileList(final String moduleId, List<EventRecord> list, int retryLimit) {
        // Passed through sendUpload and returned; each record that reaches the upload step
        // replaces it.
        DelayUploadCallback uploadCallback = null;
        for (EventRecord record : list) {
            // Device state is checked before every record, so the loop stops as soon as power
            // saving starts or uploads are disallowed. Records not yet sent stay in the database
            // for a later pass.
            if (!DeviceStateMonitor.getInstance().isPowerSaving() && DeviceStateMonitor.getInstance().isUploadAllowed()) {
                uploadCallback = sendUpload(moduleId, record, uploadCallback, retryLimit);
            } else {
                LogUtil.i(logTag, "file report break by power saving");
                setModuleIdle(moduleId);

                return;
            }

        }

        setModuleIdle(moduleId);

    }


    /**
     * 从数据库将数据上报
     */
    public void reportFileDataFromDB(final String moduleId, final boolean flush) {
        // flush forces an upload: it ignores the networkFailedModules mark and the size threshold
        // below.
        LogUtil.i(logTag, "reportFileDataFromDB moduleId: " + moduleId);

        // For example, a non-flush call that finds a TRUE mark resets it to FALSE and returns; the
        // next non-flush call proceeds.
        if (!flush && (Boolean) MapUtil.getOrDefault(networkFailedModules, moduleId, Boolean.FALSE)) {
            networkFailedModules.put(moduleId, Boolean.FALSE);
            return;
        }

        // Another pass for this module is still running.
        if ((Boolean) MapUtil.getOrDefault(moduleBusy, moduleId, Boolean.FALSE)) {
            LogUtil.i(logTag, "reportFileDataFromDB db is busy");
            return;
        }

        ModuleConfig moduleConfig = ModuleConfigManager.getInstance().getModuleConfig(moduleId);
        if (!ConfigUtil.isModuleEnabled(moduleConfig)) {
            return;
        }

        // From here on, every return path must call setModuleIdle; otherwise the module stays busy
        // and later calls return early.
        moduleBusy.put(moduleId, Boolean.TRUE);


        List<EventRecord> dbList = FileDbManager.getInstance().queryByModule(moduleId);
        if (dbList == null || dbList.isEmpty()) {
            LogUtil.d(logTag, "doReportFileDataFromDB db is empty");

            if (!flush) {
                synchronized (networkFailedModules) {
                    // Only a module that already has an entry is marked TRUE. The map's lock keeps
                    // this from interleaving with the clear in onNetworkChanged.
                    if (networkFailedModules.get(moduleId) != null) {
                        networkFailedModules.put(moduleId, Boolean.TRUE);
                    }
                }
            }
            setModuleIdle(moduleId);
            return;
        }

        LogUtil.d(logTag, "doReportFileDataFromDB list size: " + dbList.size());

        List<EventRecord> list = new ArrayList<EventRecord>();
        for (EventRecord record : dbList) {
            String eventId = record.getEventId();
            ModuleConfig.EventConfig eventConfig = ModuleConfigManager.getInstance().getEventConfig(moduleId, eventId);

            // Records whose event has no config, is disabled, or does not match the network stay
            // in the database and are only skipped in this pass.
            if (eventConfig == null || !eventConfig.isEnabled()) {
                LogUtil.i(logTag, "event config is null or no enabled, eventId: " + eventId);
                continue;
            }

            if (!ConfigUtil.isNetworkMatch(context, moduleId, eventId)) {
                QualityReporter.getInstance().reportCount(moduleId, 2);
                continue;
            }

            list.add(record);
        }

        if (list.size() == 0) {
            setModuleIdle(moduleId);
            return;
        }

        LogUtil.d(logTag, "forceUpload: " + flush);
        // Without flush, fewer candidates than 30% of the trigger count wait for more. For
        // example, a trigger count of 10 gives (int)3.0 = 3, so 2 records wait and 3 go. A trigger
        // count of 3 or less gives a threshold of 0, so any non-empty list goes.
        if (!flush && (list.size() < (int)(0.3 * moduleConfig.getUploadConfig().getTriggerCount()))) {
            LogUtil.i(logTag, "get db list size smaller than 0.30 of trigger size!");
            setModuleIdle(moduleId);
            return;
        }

        // The upload config's max retry count becomes the retryLimit checked in sendUpload.
        uploadFileList(moduleId, list, moduleConfig.getUploadConfig().getMaxRetryCount());
    }

    public void removeRecord(String moduleID) {
        // Removes every stored record of the module through FileDbManager.
        FileDbManager.getInstance().deleteByModule(moduleID);
    }

    public static String getTag() {
        return logTag;
    }

    /**
     * Stores an event for the database pass. It checks free space, copies the data into the store
     * under a path built from module id and file name, and inserts a record with no uri.
     * sendUploadFile true starts the retry count at 1; callers pass true after a failed upload.
     */
    public void saveDelayEvent(DataEvent event, boolean sendUploadFile) {
        final String moduleId = event.getModuleId();
        // Without enough space the event is counted and dropped, and nothing is stored.
        if (!ModuleConfigManager.getInstance().isSdcardSpaceEnough()) {
            LogUtil.e(logTag, "sdcard no enough space");

            QualityReporter.getInstance().reportEventCode(moduleId, 1, event.getEventId());
            return;
        }

        String relativeFilePath = DbModuleStore.buildFilePath(event.getModuleId(), event.getFileName());
        String path = DbModuleStore.copyFileToStore(event.getModuleId(), event.getData(), relativeFilePath, event.getEventId());
        // An empty path means the copy failed; the event is dropped without a record.
        if (TextUtils.isEmpty(path)) {
            LogUtil.e(logTag, "onFileDelayEvent copy file fail.");
            return;
        }

        final EventRecord record = buildRecord(event, null, sendUploadFile ? 1 : 0, relativeFilePath);
        FileDbManager.getInstance().insert(record);
    }

    @Override
    public void onNetworkChanged(Bundle bundle) {
        //延时事件最晚网络可用处理
        if (bundle.getInt("network_type") == 1) {
            synchronized (networkFailedModules) {
                networkFailedModules.clear();
            }
        }
    }
}
