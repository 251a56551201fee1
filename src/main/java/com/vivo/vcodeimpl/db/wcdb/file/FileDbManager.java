/*
 * WCDB-backed singleton DAO for file-upload event records, stored through FileDbHelper in
 * per-module tables. insert writes a row, and onInserted then reports the outcome through
 * PCConnUtil and either triggers an upload or trims old rows. doQuery returns at most a configured
 * number of undeleted rows whose delay has elapsed, newest first. trimExpiredData first deletes
 * rows older than the expiry window and then, if the module is still at or above maxCount, deletes
 * the oldest rows. Each deletion is reported to QualityManager with the affected event ids. The
 * per-module counts come from getCurCount and are written back to curCounts after trimming.
 */
package com.vivo.vcodeimpl.db.wcdb.file;

import android.content.ContentValues;
import android.text.TextUtils;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.common.CollectionUtil;
import com.vivo.vcodeimpl.common.MapUtils;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ConfigSwitch;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.core.EventRouter;
import com.vivo.vcodeimpl.db.file.EventRecord;
import com.vivo.vcodeimpl.db.interf.ModuleDao;
import com.vivo.vcodeimpl.db.wcdb.base.BaseEntityDao;
import quality.QualityManager;
import com.vivo.vcodeimpl.upload.FileReportManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileDbManager extends BaseEntityDao<EventRecord> implements ModuleDao<EventRecord> {

    public static FileDbManager getInstance() {
        return FileDbManager.Holder.getInstance();
    }

    public static class Holder {
        /**
         * Created when Holder is first loaded, which gives lazy, thread-safe initialization.
         */
        private static final FileDbManager INSTANCE = new FileDbManager();

        public static FileDbManager getInstance() {
            return FileDbManager.Holder.INSTANCE;
        }
    }

    @Override
    public int doInsertBatch(SQLiteDatabase db, String tableName, List<EventRecord> records) {
        return 0;
    }

    @Override
    public int insert(SQLiteDatabase db, String tableName, EventRecord record) throws Exception {
        ContentValues values = new ContentValues();
        values.put("event_id", record.getEventId());
        values.put("start_time", record.getEventTime());
        values.put("file_id", record.getFileId());
        values.put("file_retry", record.getFileRetry());
        values.put("url", record.getUrl());
        values.put("delay_time", Long.valueOf(record.getDelayTime()));
        values.put("rid", record.getRid());
        // A null or empty params map is stored as "", and any other map is stored as its JSON
        // object text.
        Map<String, String> params = record.getParams();
        values.put("params", (params == null || params.isEmpty()) ?
                "" : MapUtils.mapToJsonObject(record.getParams()).toString());
        values.put("deleted", 0);
        // db.insert returns the new row id or -1 on failure; the value is narrowed to int, and
        // onInserted treats only values above 0 as success.
        return (int) db.insert(tableName, null, values);
    }

    @Override
    public int update(SQLiteDatabase db, String tableName, EventRecord record) throws Exception {
        ContentValues values = new ContentValues();
        values.put("file_retry", record.getFileRetry());
        // Only file_retry is changed, matched by file_id, which is UNIQUE in the table, so at most
        // one row is updated.
        return db.update(tableName, values, "file_id = ? ", new String[]{record.getFileId()});
    }

    @Override
    public List<EventRecord> doQuery(SQLiteDatabase db, String table, String moduleId) throws Exception {
        List<EventRecord> records = null;
        Cursor cursor = null;
        try {
            ModuleConfig config = ConfigManager.getInstance().getConfig(moduleId);
            // Keeps undeleted rows whose delay has elapsed. For example, with start_time 1000,
            // delay_time 500 and now 1600, abs(1600 - 1000) = 600 >= 500, so the row is returned.
            // The limit is the module's queryLimit, or 100 when no config exists.
            cursor = db.query(table,
                    null,
                    "deleted =? and abs ( ? - start_time ) >= delay_time",
                    new String[]{String.valueOf(0), String.valueOf(System.currentTimeMillis())},
                    null, null,
                    "start_time desc",
                    String.valueOf(config == null ? 100 : config.getModule().getQueryLimit()));
            // When the query finds no rows, records stays null, so callers get null rather than an
            // empty list.
            if (cursor != null && cursor.moveToFirst()) {
                LogUtil.d(TAG, "query FileDbEntity, cursor.count = " + cursor.getCount());
                records = new ArrayList<EventRecord>();
                do {
                    EventRecord record = new EventRecord();
                    record.setRid(cursor.getString(cursor.getColumnIndex("rid")));
                    record.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    record.setModuleId(moduleId);
                    record.setEventId(cursor.getString(cursor.getColumnIndex("event_id")));
                    record.setEventTime(cursor.getLong(cursor.getColumnIndex("start_time")));
                    record.setFileRetry(cursor.getInt(cursor.getColumnIndex("file_retry")));
                    record.setFileId(cursor.getString(cursor.getColumnIndex("file_id")));
                    record.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    record.setDelayTime(cursor.getInt(cursor.getColumnIndex("delay_time")));
                    // Rows stored with "" for params are parsed back through MapUtils.jsonToMap.
                    record.setParams(MapUtils.jsonToMap(cursor.getString(cursor.getColumnIndex("params"))));
                    records.add(record);
                } while (cursor.moveToNext());
            }
        } finally {
            IoUtil.closeQuietly(cursor);
        }
        return records;
    }

    @Override
    public void onEntitiesDeleted(String tableName, int result) throws Exception {

    }

    @Override
    public void onDeleted(int result) throws Exception {

    }

    @Override
    public void deleteModule(String moduleId) {

    }

    private void trimExpiredData(SQLiteDatabase db, EventRecord record) {
        ModuleConfig config = ConfigManager.getInstance().getConfig(record.getModuleId());
        if (config == null) {
            LogUtil.e(TAG, "may delete file data error, config is null");
            return;
        }

        int curCount = getCurCount(record.getModuleId());
        // Trimming is skipped until the module's cached count reaches maxCount.
        if (curCount < config.getModule().getMaxCount()) {
            return;
        }

        String moduleId = record.getModuleId();
        FileDbHelper fileDBHelper = (FileDbHelper) dbHelper;
        String tableName = fileDBHelper.getTableName(moduleId);

        // 15 天前的数据视为过期
        long maxTime = System.currentTimeMillis() - 1296000000L;
        Cursor cursor = null;
        try {
            {
                // 1、删除过期缓存
                cursor = db.query(tableName,
                        new String[]{"event_id"},
                        "start_time <= ? ",
                        new String[]{String.valueOf(maxTime)},
                        null, null, null);

                // Event ids are read before the delete so that the discarded ids can be reported
                // afterwards.
                String[] expireMsgIds = getEventIds(cursor);
                int expireCount = db.delete(tableName, "start_time <= ? ",
                        new String[]{String.valueOf(maxTime)});

                if (expireCount > 0) {
                    QualityManager.getInstance().onDiscardArray(moduleId, 0, expireMsgIds);
                    curCount -= expireCount;
                    LogUtil.d(TAG, "del expire count = " + expireCount + ", curCount = " + curCount);
                }

                // 2、判断是否还需要删除部分数据
                if (curCount >= config.getModule().getMaxCount()) {
                    // 3、删除最老的N条数据
                    int maxCount = config.getModule().getMaxCount();
                    // Deletes the overflow plus 10% of maxCount so that the next few inserts do
                    // not trigger trimming again. For example, with maxCount 1000 and curCount
                    // 1050, delCount = 50 + 100 = 150, leaving 900 rows.
                    int delThreshold = (int) (maxCount * 0.1);
                    int delCount = curCount - maxCount + delThreshold;
                    // Ordering by _id ascending selects the earliest-inserted rows.
                    String selSql = "_id in (select _id from "
                            + tableName + " order by _id limit " + delCount + ")";

                    // The cursor from the expiry query is closed before it is replaced; the
                    // finally block closes only the last one.
                    IoUtil.closeQuietly(cursor);
                    cursor = db.query(tableName, new String[]{"event_id"}, selSql, null, null, null, null);
                    String[] ids = getEventIds(cursor);
                    delCount = db.delete(tableName, selSql, null);
                    if (delCount > 0) {
                        QualityManager.getInstance().onDiscardArray(moduleId, 0, ids);
                        curCount -= delCount;
                        LogUtil.d(TAG, "delCount = " + delCount + ", curCount = " + curCount);
                    }
                }
            }
            // Reached only when no exception is thrown, so a failed trim leaves the cached count
            // unchanged.
            curCounts.put(moduleId, curCount);
        } catch (Exception e) {
            LogUtil.e(TAG, "maybeDeleteExpireData error " + e.getMessage());
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    private String[] getEventIds(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        // The array is sized by the row count, and rows with an empty event_id leave trailing
        // slots null.
        String[] ids = new String[cursor.getCount()];
        String eventId;
        int index = 0;
        // A fresh cursor starts before the first row, so moveToNext visits every row.
        while (cursor.moveToNext()) {
            if (cursor.getColumnCount() > 0) {
                eventId = cursor.getString(cursor.getColumnIndex("event_id"));
                if (!TextUtils.isEmpty(eventId)) {
                    ids[index++] = eventId;
                }
            }
        }
        return ids;
    }

    @Override
    public FileDbHelper createHelper() {
        return new FileDbHelper();
    }

    public void maybeTriggerUpload(String moduleId) {
        ModuleConfig config = ConfigManager.getInstance().getConfig(moduleId);
        if (config == null) {
            LogUtil.e(TAG, "may upload file data error, config is null");
            return;
        }

        // Rows counted by getDelayCount are subtracted, so only the remaining rows count toward
        // the queryLimit threshold.
        int curCount = getCurCount(moduleId) - getDelayCount(moduleId);
        if (curCount < config.getModule().getQueryLimit()) {
            return;
        }
        LogUtil.d(TAG, "trigger upload data");
        FileReportManager.getInstance().reportFileDataFromDb(moduleId, false);
    }

    @Override
    public void uploadRecords(String moduleId, boolean force) {
        FileReportManager.getInstance().reportFileDataFromDb(moduleId, force);
    }

    @Override
    public void tryUpload(String moduleId) {
    }

    @Override
    public void onInserted(SQLiteDatabase db, EventRecord record, int rowId) throws Exception {
        // 埋点成功给PC端返回本地成功信息
        if (rowId > 0) {
            // Code 1 reports a successful local write for this rid.
            PCConnUtil.eventReport(record.getRid(), 1, null);
            // Upload is considered only on Wi-Fi with the switch enabled and power saving off;
            // otherwise the table is trimmed instead.
            if (NetworkUtils.isWifi(TrackerConfigImpl.getInstance().getContext())
                    && ConfigSwitch.isEnabled()
                    && !EventRouter.getInstance().isPowerSavingNow()
                    && EventRouter.getInstance().isNotPowerSaving()) {

                ModuleConfig config = ConfigManager.getInstance().getConfig(record.getModuleId());
                if (config == null) {
                    // Without a module config the method returns without trimming or uploading.
                    return;
                }
                ModuleConfig.EventConfig eventConfig = config.getEventConfig(record.getEventId());
                // Events with no event config, or with a positive random delay, are trimmed rather
                // than uploaded immediately.
                if (eventConfig == null) {
                    trimExpiredData(db, record);
                } else if (eventConfig.getRandomDelay() > 0) {
                    trimExpiredData(db, record);
                } else {
                    // Only this branch skips trimming and may start an upload once the count
                    // reaches queryLimit.
                    maybeTriggerUpload(record.getModuleId());
                }
            } else {
                trimExpiredData(db, record);
            }
        } else {
            LogUtil.e(TAG, "insert file error!!!");
            // Code 4 with "insert error" marks the failed write, and QualityManager is told the
            // event was discarded.
            PCConnUtil.eventReport(record.getRid(),
                    4, "insert error");
            QualityManager.getInstance().onDiscardText(record.getModuleId(),
                    3, record.getEventId());
        }
    }

    @Override
    public void onBatchInserted(SQLiteDatabase db, String tableName, int result, List<EventRecord> records)
            throws Exception {
        int retCode;
        String retMsg;
        // The batch counts as successful only when result is positive and the list is non-empty;
        // otherwise every record is reported with code 4.
        if (result > 0 && !CollectionUtil.isEmpty(records)) {
            retCode = 1;
            retMsg = null;
        } else {
            retCode = 4;
            retMsg = "insert error";
        }
        reportEvents(records, retCode, retMsg);
    }
}
