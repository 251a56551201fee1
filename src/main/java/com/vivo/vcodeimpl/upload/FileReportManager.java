/*
 * Uploads events that carry file data, either at once or later from a local store.
 * reportImmediateFileEvent checks event config, network match and power state, then sends the
 * bytes through FileUploader. A legal uri is posted as a single event; any failure goes to
 * saveDelayEvent, which writes the bytes to the module file directory and inserts an EventRecord.
 * reportFileDataFromDb later drains one module's records, one upload at a time, each waiting up to
 * 16 seconds on lock for its DelayUploadCallback. busyModules allows one drain per module, and
 * skipModules can make the next drain return at once.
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
import com.vivo.vcodeimpl.common.MapUtils;
import com.vivo.vcodeimpl.common.ModuleFileUtils;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ConfigSwitch;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.core.EventRouter;
import com.vivo.vcodeimpl.db.file.EventDbHelper;
import com.vivo.vcodeimpl.db.file.EventRecord;
import quality.QualityManager;
import com.vivo.vcodeimpl.network.NetworkCallbacks;
import com.vivo.vcodeimpl.network.NetworkChangeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class FileReportManager implements NetworkChangeListener {
    private static final String tag = RuleUtil.genTag(FileReportManager.class);
    private static FileReportManager instance;

    /**
     * Taken from TrackerConfigImpl when the singleton is built, and used only for the
     * network-match checks.
     */
    private final Context context = TrackerConfigImpl.getInstance().getContext();
    /**
     * The drain loop waits on this monitor after each upload and DelayUploadCallback notifies it;
     * notifyAll must hold the monitor, hence the synchronized blocks on both sides.
     */
    private final Object lock = new Object();
    /**
     * Callback of the upload the drain loop is waiting on now; volatile so callback threads see
     * the latest assignment when they compare against it.
     */
    private volatile DelayUploadCallback currentCallback;

    /**
     * Per-module flag set true while reportFileDataFromDb drains that module and reset by
     * setModuleIdle on its exit paths; while it is true, further drain calls return at once.
     */
    private static final Map<String, Boolean> busyModules = new ConcurrentHashMap<>();
    /**
     * Per-module flag that, when true, makes the next drain call without isPowerSaving reset it to
     * false and return; onNetworkChanged clears every entry on network type 1.
     */
    private static final Map<String, Boolean> skipModules = new ConcurrentHashMap<>();

    /**
     * Creates the instance lazily on first call; the constructor registers it for network change
     * callbacks.
     */
    public static FileReportManager getInstance() {
        if (instance == null) {
            synchronized (FileReportManager.class) {
                if (instance == null) {
                    instance = new FileReportManager();
                }
            }
        }
        return instance;
    }

    private FileReportManager() {
        NetworkCallbacks.register(this);
    }

    /**
     * Events that cannot go out now fall back to saveDelayEvent. Missing config, network mismatch
     * or power saving store them with retry count 0, while a failed upload stores them with 1,
     * counting the attempt already made.
     */
    public void reportImmediateFileEvent(DataEvent dataEvent) {
        final String moduleId = dataEvent.getModuleId();
        ModuleConfig.EventConfig eventConfig = ConfigManager.getInstance().getEventConfig(dataEvent.getModuleId(), dataEvent.getEventId());
        if (eventConfig == null) {
            LogUtil.e(tag, "data event config null. immediate -> delay");
            PCConnUtil.eventReport(dataEvent.getRid(), 1, "module config null");
            getInstance().saveDelayEvent(dataEvent, false);
            return;
        }
        LogUtil.d(tag, "onFileImmediateEvent moduleId:" + moduleId
                + "eventID : " + dataEvent.getEventId()
                + " eventType: " + eventConfig.getNetType());
        if (!ConfigSwitch.isNetworkMatched(context, moduleId, dataEvent.getEventId())) {
            LogUtil.e(tag, "data event immediate network not ok. immediate -> delay");
            PCConnUtil.eventReport(dataEvent.getRid(), 1, "net not match");
            // A network mismatch is counted in QualityManager with code 2; the upload failure
            // below uses code 1.
            QualityManager.getInstance().onUploadFailed(moduleId, 2);
            getInstance().saveDelayEvent(dataEvent, false);
            return;
        }
        if (!EventRouter.getInstance().isNotPowerSaving()) {
            LogUtil.i(tag, "trace imm break by power saving");
            PCConnUtil.eventReport(dataEvent.getRid(), 1, "screen off");
            getInstance().saveDelayEvent(dataEvent, false);
            return;
        }
        FileUploader.upload(moduleId, dataEvent.getEventId(), dataEvent.getData(), dataEvent.getFileName(), new UploadCallback() {
            @Override
            public void onUploadSuccess(String uri) {
                LogUtil.i(tag, "imme file upload success ");
                // An illegal uri here is handled like a failed upload: the event is stored for
                // later with retry count 1.
                if (!RuleUtil.isLegalFileUri(uri)) {
                    LogUtil.e(tag, "onUpload response uri invalid " + uri);
                    getInstance().saveDelayEvent(dataEvent, true);
                    return;
                }
                PCConnUtil.eventReport(dataEvent.getRid(), 2, null);
                saveDelayFile(moduleId, dataEvent, uri);
            }

            @Override
            public void onUploadFailed(int errorCode) {
                LogUtil.e(tag, "imme file upload fail. immediate -> delay");
                getInstance().saveDelayEvent(dataEvent, true);
                PCConnUtil.eventReport(dataEvent.getRid(), 1, "upload fail");
                QualityManager.getInstance().onUploadFailed(moduleId, 1);
            }
        });
    }

    /**
     * Writes nothing to disk or the database. It builds a record holding the returned uri with
     * retry count 0, posts it as a single event and counts the success.
     */
    private void saveDelayFile(String moduleId, DataEvent dataEvent, String uri) {
        String fileName = ModuleFileUtils.buildFileName(dataEvent.getModuleId(), dataEvent.getFileName());
        EventRecord record = buildEventRecord(dataEvent, uri, 0, fileName);
        reportSingleEvent(record);
        QualityManager.getInstance().onUploadSuccess(moduleId, 1, new String[]{dataEvent.getEventId()});
    }

    /**
     * Drains one module's stored records. isPowerSaving true bypasses the skip flag, the 30
     * percent threshold and the skip marking. Only records whose event config exists with its post
     * switch on and whose network matches are uploaded; the rest stay in the database untouched.
     */
    public void reportFileDataFromDb(String moduleId, boolean isPowerSaving) {
        LogUtil.i(tag, "reportFileDataFromDB moduleId: " + moduleId);
        if (!isPowerSaving  && (boolean) MapUtils.getOrDefault(skipModules, moduleId, false)) {
            skipModules.put(moduleId, false);
            return;
        }

        if ((boolean) MapUtils.getOrDefault(busyModules, moduleId, false)) {
            LogUtil.i(tag, "reportFileDataFromDB db is busy");
            return;
        }

        ModuleConfig config = ConfigManager.getInstance().getConfig(moduleId);
        if (!ConfigSwitch.isModuleEnabled(config)) {
            return;
        }
        // From here on, every normal return path calls setModuleIdle, including the exits inside
        // uploadRecordList.
        busyModules.put(moduleId, true);

        List<EventRecord> list = EventDbHelper.getInstance().queryRecords(moduleId);
        if (list != null && !list.isEmpty()) {
            LogUtil.d(tag, "doReportFileDataFromDB list size: " + list.size());

            List<EventRecord> records = new ArrayList<>();
            for (EventRecord eventRecord : list) {
                String eventId = eventRecord.getEventId();
                ModuleConfig.EventConfig eventConfig = ConfigManager.getInstance().getEventConfig(moduleId, eventId);
                if (eventConfig != null && eventConfig.isPostSwitchOn()) {
                    if (!ConfigSwitch.isNetworkMatched(context, moduleId, eventId)) {
                        QualityManager.getInstance().onUploadFailed(moduleId, 2);
                        continue;
                    }
                    records.add(eventRecord);
                } else {
                    LogUtil.i(tag, "event config is null or no enabled, eventId: " + eventId);
                }
            }
            if (records.size() == 0) {
                setModuleIdle(moduleId);
                return;
            }
            LogUtil.d(tag, "forceUpload: " + isPowerSaving);
            // Example: a trigger size of 10 gives a bar of (int)(10 * 0.3) = 3, so 1 or 2 eligible
            // records wait for a later call. A trigger size of 3 gives (int)0.9 = 0, so any
            // non-empty list is uploaded.
            if (!isPowerSaving && records.size() < (int)(config.getModule().getTriggerSize() * 0.3)) {
                LogUtil.i(tag, "get db list size smaller than 0.30 of trigger size!");
                setModuleIdle(moduleId);
                return;
            }
            uploadRecordList(moduleId, records, config.getModule().getMaxTryNum());
        } else {
            LogUtil.d(tag, "doReportFileDataFromDB db is empty");
            if (!isPowerSaving) {
                // The module is marked for skipping only when the map already holds an entry for
                // it; this put never adds a new key.
                synchronized (skipModules) {
                    if (skipModules.get(moduleId) != null) {
                        skipModules.put(moduleId, true);
                    }
                }
            }
            setModuleIdle(moduleId);
        }
    }

    /**
     * Uploads records one after another, blocking this thread after each send until its callback
     * notifies lock or 16 seconds pass. Records with a uri, with a missing or unreadable file, or
     * past maxTryNum are handled here without any upload.
     */
    private void uploadRecordList(String moduleId, List<EventRecord> recordList, int maxTryNum) {
        DelayUploadCallback callback = null;
        for (EventRecord record : recordList) {
            // Power saving aborts the whole batch, and the remaining records stay in the database
            // for a later drain.
            if (EventRouter.getInstance().isPowerSavingNow() || !EventRouter.getInstance().isNotPowerSaving()) {
                LogUtil.i(tag, "file report break by power saving");
                setModuleIdle(moduleId);
                return;
            }
            String fileName = record.getFileName();
            String filePath = ModuleFileUtils.getModuleFileDir() + "/" + fileName;
            LogUtil.d(tag, "upload filePath = " + filePath);
            File file = new File(filePath);
            //已经上传过的文件
            if (!TextUtils.isEmpty(record.getUri())) {
                LogUtil.d(tag, "has upload before, delete file! " + filePath);
                FileUtil.deleteFile(file);
                // This continue skips the deleteRecord at the end of the loop, so only the file is
                // removed and the database row stays.
                continue;
            }

            // A missing or unreadable file can never be sent. The discard is counted and the loop
            // falls through to delete the record.
            if (!file.exists()) {
                LogUtil.d(tag, "file no exists, filePath = " + filePath);
                QualityManager.getInstance().onDiscardSingle(moduleId, 51);
                QualityManager.getInstance().onDiscardText(moduleId, 5, record.getEventId());
            } else if (!file.canRead()) {
                LogUtil.d(tag, "file can no read filePath = " + filePath);
                QualityManager.getInstance().onDiscardSingle(moduleId, 52);
                QualityManager.getInstance().onDiscardText(moduleId, 5, record.getEventId());
            } else {
                // Example with maxTryNum 3: a record stored with count 0 is tried at counts 0, 1,
                // 2 and 3, four attempts in all. At count 4 it is discarded, and its file and row
                // are deleted.
                if (record.getRetryTimes() <= maxTryNum) {
                    byte[] data = FileUtil.readFileData(file);
                    // Null data skips the record without raising its retry count, so the next
                    // drain tries it again.
                    if (data == null) {
                        LogUtil.i(tag, "readFileData null, skip!");
                        continue;
                    }
                    // Each record gets its own callback. If a late callback arrives after the 16
                    // second wait, it acts only on its own record.
                    callback = new DelayUploadCallback(record);
                    // Set before the upload starts, so this record's callback compares equal to it
                    // when the callback arrives.
                    currentCallback = callback;
                    FileUploader.upload(moduleId, record.getEventId(), data, ModuleFileUtils.getFileName(record.getFileName()), callback);
                    try {
                        synchronized (lock) {
                            // Returns on notify or after 16 seconds, whichever comes first. In
                            // both cases the loop goes on to the next record without checking the
                            // outcome.
                            lock.wait(16000);
                        }
                    } catch (Exception e) {
                        LogUtil.w(tag, "wait error " + e.getMessage());
                    }
                    // 上传回调负责更新或删除记录
                    continue;
                } else {
                    LogUtil.i(tag, "file upload too many retries = " + record.getRetryTimes());
                    QualityManager.getInstance().onDiscardText(moduleId, 6, record.getEventId());
                    FileUtil.deleteFile(file);
                }
            }
            // 移除数据
            EventDbHelper.getInstance().deleteRecord(record);
        }
        setModuleIdle(moduleId);
    }

    /**
     * Stores an event for later upload: the bytes go to the module file directory, and an
     * EventRecord naming that file goes into EventDbHelper. isImme true gives retry count 1. With
     * too little free space the event is dropped and counted with discard code 1, and a failed
     * file save inserts nothing.
     */
    public void saveDelayEvent(DataEvent dataEvent, boolean isImme) {
        if (!ConfigManager.getInstance().hasEnoughMemory()) {
            LogUtil.e(tag, "sdcard no enough space");
            QualityManager.getInstance().onDiscardText(dataEvent.getModuleId(), 1, dataEvent.getEventId());
            return;
        }
        String fileName = ModuleFileUtils.buildFileName(dataEvent.getModuleId(), dataEvent.getFileName());
        // 保存文件
        String localFilePath = ModuleFileUtils.saveModuleFile(dataEvent.getModuleId(), dataEvent.getData(), fileName, dataEvent.getEventId());
        if (!TextUtils.isEmpty(localFilePath)) {
            // 构造Record
            EventRecord record = buildEventRecord(dataEvent, null, isImme ? 1 : 0, fileName);
            // 存入数据库
            EventDbHelper.getInstance().insertRecord(record);
        } else {
            LogUtil.e(tag, "onFileDelayEvent copy file fail.");
        }
    }

    public void deleteRecords(String moduleId) {
        EventDbHelper.getInstance().deleteRecords(moduleId);
    }

    /**
     * The onImmediate argument becomes the retry count. The delay cap in hours comes from the
     * event config's randomDelay when that is positive, otherwise from the _vcode_regular_report
     * param, and is then clamped to 0 to 12.
     */
    private EventRecord buildEventRecord(DataEvent event, String uri, int onImmediate, String fileName) {
        EventRecord record;
        if (TextUtils.isEmpty(event.getRid())) {
            record = new EventRecord();
        } else {
            record = new EventRecord(event.getRid());
        }
        record.setModuleId(event.getModuleId());
        record.setFileName(fileName);
        record.setEventId(event.getEventId());
        record.setEventTime(event.getStartTime());
        record.setUri(uri);
        record.setRetryTimes(onImmediate);
        // 保存Params
        Map<String, String> params = event.getParams();
        record.setParams(params);
        // 随机延迟上报的小时数
        int delayHours = 0;
        ModuleConfig.EventConfig eventConfig = ConfigManager.getInstance().getEventConfig(event.getModuleId(), event.getEventId());
        //参数中指定的延迟
        if (params != null && params.containsKey("_vcode_regular_report")) {
            try {
                delayHours = Integer.parseInt(params.get("_vcode_regular_report"));
            } catch (NumberFormatException e) {
                // A non-numeric value falls back to 0 hours, so there is no delay unless the event
                // config sets one.
                delayHours = 0;
                LogUtil.e(tag, "parse delay time error!");
            }
        }
        //事件配置中的延迟优先
        if (eventConfig != null && eventConfig.getRandomDelay() > 0) {
            delayHours = eventConfig.getRandomDelay();
        }
        //延迟范围校验
        if (delayHours < 0) {
            delayHours = 0;
        } else if (delayHours > 12) {
            delayHours = 12;
        }
        // Example: 2 hours gives nextInt(7200000), a delay of 0 to 7,199,999 ms. The 12-hour cap
        // keeps 12 * 3600000 = 43,200,000 within int range.
        int delayMills = delayHours <= 0 ? 0 : (new Random().nextInt(delayHours * 3600000));
        LogUtil.d(tag, "set " + event.getEventId() + " delay " + delayMills);
        record.setDelayTime(delayMills);
        return record;
    }

    /**
     * Posts the record as a SingleEvent through TrackerImpl, adding __vcode_fid from the record id
     * and uriId from the uploaded uri to its params; a new map is used when the record has none.
     */
    private void reportSingleEvent(EventRecord record) {
        if (TestUtil.isLogSensitiveTestMode()) {
            LogUtil.d(tag, "report single id = " + record.getId() + ", uri = " + record.getUri());
        }
        Map<String, String> params = record.getParams();
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("__vcode_fid", String.valueOf(record.getId()));
        params.put("uriId", record.getUri());
        SingleEvent singleEvent = new SingleEvent(record.getModuleId(), record.getEventId(),
                record.getEventTime(), 0, params);
        singleEvent.setRid(record.getRid());
        TrackerImpl.getInstance().onSingleEvent(singleEvent);
    }

    /**
     * Steps run in this order: delete the local file, count the success, post the single event,
     * then remove the database row.
     */
    private void finishRecord(String moduleId, EventRecord record) {
        deleteRecordFile(record);
        QualityManager.getInstance().onUploadSuccess(moduleId, 1, new String[]{record.getEventId()});
        //上报事件
        reportSingleEvent(record);
        //删除数据库
        EventDbHelper.getInstance().deleteRecord(record);
    }

    private void deleteRecordFile(EventRecord record) {
        String fileName = record.getFileName();
        String filePath = ModuleFileUtils.getModuleFileDir() + "/" + fileName;
        LogUtil.d(tag, "deleteFile filePath = " + filePath);
        FileUtil.deleteFile(new File(filePath));
    }

    public static String getTag() {
        return tag;
    }

    private void setModuleIdle(String moduleId) {
        busyModules.put(moduleId, false);
    }

    @Override
    public void onNetworkChanged(Bundle bundle) {
        int networkType = bundle.getInt("network_type");
        // Network type 1 clears every skip flag, so no module's next drain is skipped.
        if (networkType == 1) {
            synchronized (skipModules) {
                skipModules.clear();
            }
        }
    }

    /**
     * Handles the result for one drained record. A failure, or a success with an illegal uri,
     * raises the record's retry count and writes it back; a success with a legal uri finishes the
     * record through finishRecord.
     */
    public class DelayUploadCallback implements UploadCallback {
        private EventRecord record;

        private DelayUploadCallback(EventRecord record) {
            this.record = record;
        }

        /**
         * Whatever happens, the finally block wakes the uploader loop, if it still waits on this
         * callback, so it does not wait the full 16 seconds.
         */
        @Override
        public void onUploadSuccess(String uri) {
            LogUtil.i(tag, "delay file upload success ");
            try {
                //uri不合法视为上传失败，RetryTime+1
                if (!RuleUtil.isLegalFileUri(uri)) {
                    LogUtil.e(tag, "onUpload response uri invalid " + uri);
                    record.setRetryTimes(record.getRetryTimes() + 1);
                    EventDbHelper.getInstance().updateRecord(record);
                    QualityManager.getInstance().onUploadFailed(record.getModuleId(), 1);
                    return;
                }
                record.setUri(uri);
                PCConnUtil.eventReport(record.getRid(), 2, null);
                finishRecord(record.getModuleId(), record);
            } finally {
                // 唤醒
                try {
                    // notifyAll requires holding lock's monitor; without this synchronized block
                    // it would throw IllegalMonitorStateException.
                    synchronized (lock) {
                        if (currentCallback == this) {
                            lock.notifyAll();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.w(tag, "notify error " + e.getMessage());
                }
            }
        }

        @Override
        public void onUploadFailed(int errorCode) {
            LogUtil.i(tag, "delay file upload fail error code = " + errorCode);
            try {
                // This raised count is what uploadRecordList compares with maxTryNum on the next
                // drain.
                record.setRetryTimes(record.getRetryTimes() + 1);
                PCConnUtil.eventReport(record.getRid(), 1, "upload fail");
                EventDbHelper.getInstance().updateRecord(record);
                QualityManager.getInstance().onUploadFailed(record.getModuleId(), 1);
            } finally {
                try {
                    // 唤醒
                    synchronized (lock) {
                        if (currentCallback == this) {
                            lock.notifyAll();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.w(tag, "notify error " + e.getMessage());
                }
            }
        }

    }
}
